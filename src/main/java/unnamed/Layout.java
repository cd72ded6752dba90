package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The play screen: the level view around the cursor with the snowman, and the minimap in the
 * top-left corner. Its own thread repaints it while it is shown.
 */
public final class Layout extends Canvas implements Runnable {

	/** Minimap cell size in pixels; configurePlayScreen sets it from the tile size. */
	public static int scale = 4;
	/** FrameRateCounter's count of windows spent at the lowest rate. */
	public static int counter;
	/** The snowman's tick in milliseconds: Event writes it, Score paces the water by it. */
	public static long speed;
	public static int fps;
	public static boolean needsRedraw;
	public static int level;

	/** The run is on: water flows and the arrows walk the snowman. */
	public boolean started;
	/** The run is paused. */
	public boolean paused;
	/** View offset in cells, moved by the arrows while the run is off. */
	public int cursorX, cursorY;

	private GameMidlet game;

	/**
	 * Only the frame-rate counter is cleared; the other static fields keep their values.
	 */
	public static void reset() {
		counter = 0;
	}

	public Layout(GameMidlet game) {
		this.game = game;
		setFullScreenMode(GameMidlet.fullScreen);
		// The thread starts with the screen and stops only once GameMidlet.running is false. Each
		// new Layout starts one more thread.
		new Thread(this).start();
	}

	public final void refresh() {
		repaint();
	}

	public final void run() {
		while (GameMidlet.running) {
			// No repaints are queued while another screen is on the display.
			if (isShown()) {
				repaint();
			}
			try {
				Thread.sleep(GameMidlet.frameDelay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	// Floor first, then the other layers from the bottom up.
	private static final int[] LAYER_ORDER = {2, 0, 1, 3, 4, 5, 6};

	public final void paint(Graphics g) {
		g.setColor(GameMidlet.backgroundColor);
		g.fillRect(0, 0, getWidth(), getHeight());
		// resetLevel and loadMap replace these from another thread, so they are read once.
		BlockTile[] cells = GameMidlet.cells;
		SpriteArray[] layers = GameMidlet.layers;
		Event player = GameMidlet.spawn;
		if (cells == null || layers == null) {
			return;
		}
		int tile = GameMidlet.tileSize;
		// The view moves in whole cells. With cursorX 1 and tiles of 16, everything shifts 16
		// pixels left.
		g.translate(-cursorX * tile, -cursorY * tile);
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] != null) {
				cells[i].paintSprite(g);
			}
		}
		for (int l = 0; l < LAYER_ORDER.length; l++) {
			SpriteArray layer = layers[LAYER_ORDER[l]];
			for (int i = 0; layer != null && i < layer.items.length; i++) {
				if (layer.items[i] != null) {
					layer.items[i].paintSprite(g);
				}
			}
		}
		// A blinking snowman is hidden in the view but is still drawn on the minimap below.
		if (player != null && !player.blinkOn && player.currentFrame != null) {
			// The clip is one tile, so a frame drawn at offsetX shows only the part on the
			// snowman's cell.
			g.setClip(player.pixelX, player.pixelY, tile, tile);
			g.drawImage(player.currentFrame, player.pixelX + player.offsetX, player.pixelY, Graphics.TOP | Graphics.LEFT);
		}
		// The shift and the player's clip are both undone before the minimap, which is drawn in
		// screen coordinates.
		g.translate(cursorX * tile, cursorY * tile);
		g.setClip(0, 0, getWidth(), getHeight());

		// The minimap, always drawn.
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] != null) {
				// With a scale of 4, the cell in column 3, row 2 is drawn at pixel 12, 8.
				cells[i].paintScaled(g, cells[i].col * scale, cells[i].row * scale);
			}
		}
		for (int l = 0; l < LAYER_ORDER.length; l++) {
			SpriteArray layer = layers[LAYER_ORDER[l]];
			for (int i = 0; layer != null && i < layer.items.length; i++) {
				Sprite s = layer.items[i];
				if (s != null) {
					s.paintScaled(g, s.col * scale, s.row * scale);
				}
			}
		}
		if (player != null) {
			player.drawSprite(g, player.column * scale, player.row * scale);
		}
		if (GameMidlet.debugMode) {
			g.setColor(0);
			g.drawString("fps:" + fps, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
		}
	}

	/** A soft key opens the menu; every other key goes to the game's key handler. */
	protected final void keyPressed(int keyCode) {
		// Keys are translated first, so an arrow whose code is also listed as a soft key becomes
		// an action and does not open the menu.
		int key = GameMidlet.config.translateKey(keyCode, this);
		if (GameMidlet.config.isLeftSoftKey(key) || GameMidlet.config.isRightSoftKey(key)) {
			game.showMainMenu();
		} else {
			game.keyHandler.handleKeyEvent(key);
		}
	}

	/** Releasing an arrow asks the snowman to stop at the next cell. */
	protected final void keyReleased(int keyCode) {
		KeyHandler.handleGameKey(GameMidlet.config.translateKey(keyCode, this));
	}
}
