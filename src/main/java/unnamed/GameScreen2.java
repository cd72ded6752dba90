package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameScreen2 extends Canvas {
  private Game game;
  public WrappedText message;
  private Button pressAnyKey =
      new Button(Game.images[89], this.getWidth() / 2, this.getHeight(),
          Game.images[89].getWidth() + 8, Button.defaultGap, 5, 3) {
        @Override
        public final void onAction() {
          System.out.println("PressAnyKey:");
        }
      };

  public GameScreen2(Game game) {
    this.game = game;
    this.setFullScreenMode(Game.fullScreen);
  }

  public final void showMessage(String s) {
    this.message = new WrappedText(s, this.getWidth());
    this.message.setFontImage(Game.images[56]);
  }

  @Override
  public final void paint(Graphics g) {
    if (this.message == null) {
      return;
    }

    // It draws only on frames where counter is a multiple of 5; on the other frames it just
    // advances the game.
    if (this.game.counter % 5 != 0) {
      this.game.advance();
    } else {
      g.drawImage(Game.images[50], 0, 0, 0);
      this.message.drawIndices(g, 0, 0);
      this.pressAnyKey.paint(g);
    }
  }

  @Override
  public final void keyPressed(int code) {
    // Any key press advances the game, whatever the key.
    this.game.advance();
  }
}
