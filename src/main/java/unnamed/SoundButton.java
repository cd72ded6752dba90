package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Menu button whose action calls showLoadScreen (sound) on the app.
 */
public final class SoundButton extends Button
{
  private GameMidlet app;

  public final void onAction() {
    app.showLoadScreen();
  }

  public SoundButton(ScrollMenu menu, Image image, int x, int y, int width, int height, GameMidlet app)
  {
    super(image, x, y, width, height);
    this.app = app;
  }
}
