package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class BriefingScreen extends Canvas {
  private GameMidlet game;
  public WrappedText message;
  /**
   * Centred on half the screen width at the bottom edge, 8 pixels wider than its image.
   */
  private Button pressAnyKey =
      new Button(GameMidlet.images[89], this.getWidth() / 2, this.getHeight(),
          GameMidlet.images[89].getWidth() + 8, Button.defaultGap, 5, 3) {
        @Override
        public final void onAction() {
          System.out.println("PressAnyKey:");
        }
      };

  public BriefingScreen(GameMidlet game) {
    this.game = game;
    this.setFullScreenMode(GameMidlet.fullScreen);
  }

  /**
   * paint draws nothing until this has run once, because message starts null.
   */
  public final void showMessage(String s) {
    this.message = new WrappedText(s, this.getWidth());
    this.message.setFontImage(GameMidlet.images[56]);
  }

  @Override
  public final void paint(Graphics g) {
    if (this.message == null) {
      return;
    }

    // It draws only while the next level index is a multiple of 5; otherwise it just goes on
    // with restartGame.
    if (this.game.progress.getNextLevel() % 5 != 0) {
      this.game.restartGame();
    } else {
      g.drawImage(GameMidlet.images[50], 0, 0, 0);
      this.message.drawIndices(g, 0, 0);
      this.pressAnyKey.paint(g);
    }
  }

  @Override
  public final void keyPressed(int code) {
    // Any key press goes on with restartGame, whatever the key.
    this.game.restartGame();
  }
}
