/*
 * Menu button that keeps the game passed at construction and sends it to the main menu from
 * onAction; the second constructor also hands ax and ay to Button.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Button that calls showMainMenu on the game when activated.
 */
public final class ButtonItem extends Button {

	private GameMidlet game;

	public final void onAction() {
		game.showMainMenu();
	}

	public ButtonItem(Image art, int px, int py, int w, int h, GameMidlet game) {
		super(art, px, py, w, h);
		this.game = game;
	}

	public ButtonItem(Image art, int px, int py, int w, int h, GameMidlet game, int ax, int ay) {
		super(art, px, py, w, h, ax, ay);
		this.game = game;
	}
}
