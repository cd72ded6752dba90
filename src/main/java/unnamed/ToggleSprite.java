package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Sprite with a timed open/close cycle. resetState starts opening; once the
 * countdown has run out the sprite is open and its cell can no longer
 * spread. clearState steps back from opening or into closing.
 */
public final class ToggleSprite extends Sprite {

	private long next;
	private long last = System.currentTimeMillis();
	private int initial;
	private int step;
	private int remaining;

	public static int cellSize = 6;

	public final void paintScale8(Graphics g, int x, int y) {
		g.setColor(color);
		g.drawLine(x, y, x + 6 - 1, y + 6 - 1);
		g.drawLine(x + 6 - 1, y, x, y + 6 - 1);
		g.setColor(0);
		g.fillRect(x + 2, y + 2, 2, 2);
	}

	public final void paintScale6(Graphics g, int x, int y) {
		g.setColor(color);
		g.drawLine(x, y, x + 6 - 1, y + 6 - 1);
		g.drawLine(x + 6 - 1, y, x, y + 6 - 1);
		g.setColor(0);
		g.fillRect(x + 2, y + 2, 2, 2);
	}

	public final void paintScale4(Graphics g, int x, int y) {
		g.setColor(color);
		g.drawLine(x, y, x + 4 - 1, y + 4 - 1);
		g.drawLine(x + 4 - 1, y, x, y + 4 - 1);
		g.setColor(0);
		g.fillRect(x + 1, y + 1, 2, 2);
	}

	public final int getIconIndex() {
		return 100;
	}

	public final void onInit() {
		cellSize = 8;
	}

	private BlockTile boardCell;

	public ToggleSprite(byte col, byte row, byte flags) {
		super(col, row, flags);
		boardCell = GameMidlet.cells[index];
		// Opening time is scaled by image width, scale and cellSize and divided by Event.moveStep;
		// a step of 0 would throw.
		remaining = GameMidlet.images[0].getWidth() * Layout.scale * cellSize / Event.moveStep;
		initial = remaining;
		// A quarter of the opening time is both the step size and the step interval in
		// milliseconds.
		step = remaining / 4;

		boardCell.canSpread = true;
		focusable = true;
	}

	private int IDLE = 0;
	private int OPENING = 1;
	private int OPEN = 2;
	private int CLOSING = 3;

	private int state = IDLE;

	/**
	 * IDLE starts opening and already takes off one step; CLOSING goes straight back to OPEN.
	 */
	public final void resetState() {
		if (state == IDLE) {
			state = OPENING;
			setScrollRange(true, 4, 1, 1);
			remaining -= step;
		}
		if (state == CLOSING) {
			state = OPEN;
			setScrollRange(true, 2, 5, 5);
		}
	}

	/**
	 * Leaving opening early restores the whole countdown.
	 */
	public final void clearState() {
		if (state == OPENING) {
			state = IDLE;
			setScrollRange(false, 1, 1, 1);
			remaining = initial;
		}
		if (state == OPEN) {
			state = CLOSING;
			setScrollRange(false, 1, 7, 7);
		}
	}

	public final void onUpdate() {
		next = System.currentTimeMillis();

		// The step is applied only once per interval; after the countdown is used up, the next
		// tick goes to OPEN and stops spread.
		if ((next - last) > step) {
			if (state == OPENING) {
				if (remaining > 0) {
					remaining -=  step;
					last = next;
				} else {
					state = OPEN;
					setScrollRange(true, 2, 5, 6);
					boardCell.canSpread = false;
				}
			}
			last = next;
			scrollNext();
		}
	}


	public final boolean isActive() {
		return true;
	}
}
