package Kernel;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameMidlet;

/**
 * The program's start: the phone creates this MIDlet and calls startApp, which builds the game once.
 */
public final class Midlet extends MIDlet {

	private GameMidlet game;

	protected void startApp() {
		// The phone calls startApp again after a pause; the game is built only the first time.
		if (game == null) {
			game = new GameMidlet(Display.getDisplay(this), this);
		}
	}

	protected void pauseApp() {
	}

	/**
	 * notifyDestroyed is called whatever unconditional says, so the phone always ends the MIDlet
	 * here.
	 */
	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
