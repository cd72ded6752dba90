package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Full-screen splash that draws one image at the bottom centre of the screen.
 * A matching key press starts the game.
 */
public final class TitleScreen extends GameScreen {

	/** Offset added to image index 101 to pick the drawn frame. */
	private int framePosition;

	/**
	 * Constructs the title screen in full-screen mode.
	 */
	public TitleScreen(GameMidlet m) {
		// Arguments are itemCount 1, offsetX 100, offsetY 100 and rowHeight 0.
		super(m, 1, 100, 100, 0, 0);
		setFullScreenMode(GameMidlet.fullScreen);
	}

	/** No-op: title screen does not use a background color fill. */
	public final void clearBackground(Graphics g) {
	}
	/** No-op: title screen has no interactive buttons. */
	public final void paintItems(Graphics g) {}

	/**
	 * Draws GameMidlet.images[101 + framePosition] bottom-anchored and
	 * horizontally centered.
	 *
	 * @param g   graphics context
	 */
	public final void paint(Graphics g) {
		// Bottom-centre anchor keeps the image flush with the bottom edge whatever the screen
		// height.
		g.drawImage(
				GameMidlet.images[101 + framePosition],
				getWidth() / 2,
				getHeight(),
				Graphics.HCENTER | Graphics.BOTTOM);
	}

	/**
	 * Continues the game when the key is a left soft key or matches KeyMapper.getKey1().
	 */
	public final void keyPressed(int keyCode) {
		// Either a left soft key or a match with KeyMapper.getKey1() continues the game; all other
		// keys are ignored and nothing is repainted.
		if (GameMidlet.config.isLeftSoftKey(keyCode) || (keyCode == KeyMapper.getKey1())) {
			game.continueProgress();
		}
	}
}
