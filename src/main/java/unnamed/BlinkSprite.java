/*
 * Draws a thick cross sized to Layout.scale and steps its scroll animation in two ways: from
 * onUpdate, gated by elapsed time, or from run's endless loop. The constructor sets count to 5,
 * turns scrolling off, makes the sprite focusable and starts it white.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Animated indicator drawn as a two-line "+" cross in the sprite's
 * color. Advances one scroll step at most every 100ms.
 */
public final class BlinkSprite extends Sprite implements Runnable {
	/**
	 * last starts at construction time, so the first onUpdate scrolls only after more than ms has
	 * passed since then.
	 */
	private long next, last = System.currentTimeMillis();
	private int ms = 100;

	public final void paintScale4(Graphics g, int x, int y) {
		g.setColor(color);
		// Two adjacent vertical and two adjacent horizontal lines span the full scale; with
		// Layout.scale 4 they run from y to y+3.
		g.drawLine(x + 1, y, x + 1, y + Layout.scale - 1);
		g.drawLine(x + 2, y, x + 2, y + Layout.scale - 1);
		g.drawLine(x, y + 1, x + Layout.scale - 1, y + 1);
		g.drawLine(x, y + 2, x + Layout.scale - 1, y + 2);
	}

	public final void paintScale6(Graphics g, int x, int y) {
		g.setColor(color);
		g.drawLine(x + 2, y, x + 2, y + Layout.scale - 1);
		g.drawLine(x + 3, y, x + 3, y + Layout.scale - 1);
		g.drawLine(x, y + 2, x + Layout.scale - 1, y + 2);
		g.drawLine(x, y + 3, x + Layout.scale - 1, y + 3);
	}

	public final void paintScale8(Graphics g, int x, int y) {
		g.setColor(color);
		g.drawLine(x + 3, y, x + 3, y + Layout.scale - 1);
		g.drawLine(x + 4, y, x + 4, y + Layout.scale - 1);
		g.drawLine(x, y + 3, x + Layout.scale - 1, y + 3);
		g.drawLine(x, y + 4, x + Layout.scale - 1, y + 4);
	}

	public final void onInit() {

	}

	public final int getIconIndex() {
		return 43;
	}

	public final boolean isActive() {
		return true;
	}

	/**
	 * run never returns; an interrupt is printed and the loop goes on.
	 */
	public final void run() {
		while (true) {
			scrollNext();

			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}

	public final void onUpdate() {
		next = System.currentTimeMillis();

		// The test is strict, so with ms 100 a gap of exactly 100 ms does not scroll; last moves
		// only on a scroll.
		if ((next - last) >  ms) {
			last = next;
			scrollNext();
		}
	}

	public BlinkSprite(final byte col, final byte row, final byte flags) {
		super(col, row, flags);
		count = 5;
		scrollable = false;
		focusable = true;
		color = 0xffffff;
	}
}
