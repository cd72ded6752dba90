package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Button that hands its action straight to the game.
 */
public final class ActionWidget extends Button {
  private Game game;

  @Override
  public final void onAction() {
    this.game.performAction();
  }

  public ActionWidget(Image image, int x, int y, int width, int gap, Game game) {
    super(image, x, y, width, gap);
    this.game = game;
  }
}
