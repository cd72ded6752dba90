package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Menu button whose action calls showSoundScreen on the app.
 */
public final class SoundButton extends Button
{
  private GameMidlet app;

  public final void onAction() {
    app.showSoundScreen();
  }

  /**
   * The menu argument is not kept; only the app is stored for onAction.
   */
  public SoundButton(ScrollMenu menu, Image image, int x, int y, int width, int height, GameMidlet app)
  {
    super(image, x, y, width, height);
    this.app = app;
  }
}
