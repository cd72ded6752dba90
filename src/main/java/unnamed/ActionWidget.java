/*
 * A button whose onAction calls restartLevel on the GameMidlet handed to its constructor; the
 * image and geometry go to Button.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ActionWidget extends Button {
  private GameMidlet game;

  @Override
  public final void onAction() {
    this.game.restartLevel();
  }

  public ActionWidget(Image image, int x, int y, int width, int gap, GameMidlet game) {
    super(image, x, y, width, gap);
    this.game = game;
  }
}
