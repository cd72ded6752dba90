package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Colored cross sprite. Its color, icon and door list are chosen from bits
 * 5-7 of the flags. When it receives an event it scrolls, opens or shuts the
 * doors of its colour and, while the tutorial is active, advances the tutorial level.
 */
public final class ColorSprite extends Sprite {

	public Vector doors;
	private AnimatedSprite door;
	private byte colorIndex;


	public final void paintScale4(Graphics g, int x, int y) {
		g.setColor(color);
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
		// Bits 5 to 7 of flags, e.g. flags 0x40 gives 2 (blue).
		colorIndex = (byte)((flags & 224) >> 5);
	}


	/**
	 * Besides returning the icon, this sets color and doors, so toggleDoors depends on it having
	 * run. Values of 5 to 7 leave doors unset.
	 */
	public final int getIconIndex() {
		int i;
		switch (colorIndex) {
		case 0:
			i = 18;
			color = 16711680;
			doors = GameMidlet.redDoors;
			break;

		case 1:
			i = 16;
			color = 65280;
			doors = GameMidlet.greenDoors;
			break;

		case 2:
			i = 15;
			color = 255;
			doors = GameMidlet.blueDoors;
			break;

		case 3:
			i = 19;
			color = 14013696;
			doors = GameMidlet.yellowDoors;
			break;

		case 4:
			i = 17;
			color = 10027244;
			doors = GameMidlet.purpleDoors;
			break;

		default:
			i = 18;
		}
		return i;
	}

	public final boolean isActive() {
		return true;
	}

	private void toggleDoors() {
		// Each door of this colour toggles as the loop's update step; door keeps the last one.
		for (Enumeration e = doors.elements(); e.hasMoreElements(); door.toggle()) {
			door = (AnimatedSprite)e.nextElement();
		}
	}

	/**
	 * Static, so the tutorial progress is shared by every ColorSprite and keeps going across
	 * games.
	 */
	public static int sessionCount = 1;

	public ColorSprite(byte col, byte row, byte flags) {
		super(col, row, flags);
		focusable = true;
		setScroll(true, 2, 0);
	}

	public final void onReceive(Event action) {
		super.onReceive(action);
		scrollNext();
		toggleDoors();

		// Levels 1 and 2 are played, then the tutorial switches off once sessionCount reaches 3.
		if (GameMidlet.tutorialActive && sessionCount < 3) {
			Layout.needsRedraw = true;
			Layout.level = sessionCount++;
			Score.disable();
			if (sessionCount == 3) {
				GameMidlet.tutorialActive = false;
			}
		}
	}
}
