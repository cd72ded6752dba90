package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Small arrow sprite. On each tick it calls showBriefing on every fifth level
 * of the episode and restartGame otherwise.
 */
public final class ArrowSprite extends Sprite {

	public GameMidlet game;

	public final void paintScale4(Graphics g, int x, int y) {
		g.setColor(0xFFFC80);
		g.drawLine(x + 3, y, x + 3, y);
		g.drawLine(x + 2, y + 1, x + 3, y + 1);
		g.drawLine(x + 1, y + 2, x + 3, y + 2);
		g.drawLine(x, y + 3, x + 3, y + 3);
	}

	public final void paintScale6(Graphics g, int x, int y) {
		g.setColor(0xFFFC80);
		g.drawLine(x + 3, y, x + 3, y);
		g.drawLine(x + 2, y + 1, x + 3, y + 1);
		g.drawLine(x + 1, y + 2, x + 3, y + 2);
		g.drawLine(x, y + 3, x + 3, y + 3);
	}

	public final void paintScale8(Graphics g, int x, int y) {
		g.setColor(0xFFFC80);
		g.drawLine(x + 4, y, x + 5, y);
		g.drawLine(x + 4, y + 1, x + 5, y + 1);
		g.drawLine(x + 2, y + 2, x + 5, y + 2);
		g.drawLine(x + 2, y + 3, x + 5, y + 3);
		g.drawLine(x, y + 4, x + 5, y + 4);
		g.drawLine(x, y + 5, x + 5, y + 5);
	}

	public final int getIconIndex() {
		return 20;
	}

	public final void onTick() {
		// Using the level index plus one, the briefing shows on indices 4, 9, 14 and so on, and
		// every other level goes straight on with restartGame.
		if ((game.progress.getCurrentLevel() + 1) % 5 == 0) {
			game.showBriefing();
		} else {
			game.restartGame();
		}
	}

	public final boolean isActive() {
		return true;
	}

	public ArrowSprite(final byte col, final byte row, final byte flags, GameMidlet game) {
		super(col, row, flags);
		this.game = game;
		focusable = true;
		// The arrow is focusable and scrolls in a fixed 1-step range.
		setScrollRange(false, 1, 0, 1);
	}
}
