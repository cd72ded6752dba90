package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Menu button whose action calls showMapScreen (level menu) on the app.
 */
public final class GameButton extends Button
{
  private GameMidlet app;

  public final void onAction() {
    app.showMapScreen();
  }

  public GameButton(Image image, int positionX, int positionY, int paddingX, int paddingY, GameMidlet app)
  {
    super(image, positionX, positionY, paddingX, paddingY);
    this.app = app;
  }
}
