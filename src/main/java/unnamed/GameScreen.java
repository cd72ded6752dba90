package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Base canvas for game screens. Holds a list of focusable items, moves the
 * focus between them with the keys and paints the background and the items.
 */
public class GameScreen extends Canvas {

	/** Reference to the parent MIDlet. */
	public GameMidlet game;

	/** Drawable items rendered and focused by this screen. */
	public Button[] items;

	/** Number of items the screen builds. */
	public int itemCount;

	public int offsetX, offsetY;
	public int rowHeight;

	/** Currently focused item index; -1 = nothing selected. */
	public int current = -1;

	/** Vertical offset applied when the last item has focus. */
	public int scrollOffset;

	/** Last game action read from a key event. */
	private int lastAction = 0;

	/**
	 * Converts a percentage (0-100) into pixels based on screen height.
	 * @param p percentage (0-100)
	 * @return pixel offset
	 */
	public final int percentHeight(int p) {
		// getHeight() is divided by 100 before multiplying, so the fraction is held by
		// ScaledDecimal rather than truncated; toLong() then drops it, e.g. height 320 and p 25
		// gives 80.
		ScaledDecimal decimal = new ScaledDecimal(getHeight());
		return (int) decimal.divide(100).multiply(p).toLong();
	}

	/**
	 * Converts a percentage (0-100) into pixels based on screen width.
	 * @param p percentage (0-100)
	 * @return pixel offset
	 */
	public final int percentWidth(int p) {
		// Same order as percentHeight: divide first, multiply second, truncate last, e.g. width
		// 240 and p 33 gives 79.
		ScaledDecimal decimal = new ScaledDecimal(getWidth());
		return (int) decimal.divide(100).multiply(p).toLong();
	}

	/**
	 * Stores the parameters, builds the items and focuses the first one.
	 * @param game parent MIDlet
	 * @param itemCount stored in itemCount
	 * @param offsetX stored in offsetX
	 * @param offsetY stored in offsetY
	 * @param spare unused
	 * @param rowHeight stored in rowHeight
	 */
	public GameScreen(GameMidlet game, int itemCount, int offsetX, int offsetY, int spare, int rowHeight) {
		// Full-screen mode is set before begin(), so getWidth() and getHeight() already report the
		// full-screen size when initialize() lays out the items.
		setFullScreenMode(GameMidlet.fullScreen);
		this.itemCount = itemCount;
		this.game = game;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.rowHeight = rowHeight;

		// begin() calls the overridable initialize() from this constructor, so subclass field
		// initializers have not yet run when it executes.
		begin();
	}

	/**
	 * Initializes items and sets initial focus on the first item.
	 */
	public final void begin() {
		initialize();
		// With no items, current stays -1 and the focus, activate and paint-offset paths all do
		// nothing.
		if (items != null && items.length > 0) {
			// current goes from -1 to 0, so begin() must run only once or the focus would skip
			// ahead.
			current++;
			items[current].press();
		}
	}

	/** Override to lay out Button[] items. Called once during construction. */
	public void initialize() {
	}

	/** Activates the currently focused item. */
	public final void activateCurrent() {
		// -1 means nothing has focus, which happens when initialize() built no items.
		if (current == -1)
			return;

		items[current].activate();
	}

	/** Called when LEFT is pressed. */
	public void onLeft() {
	}

	/** Called when RIGHT is pressed. */
	public void onRight() {
	}

	/** Called when UP is pressed; moves to the previous item. */
	public void showPrevious() {
		movePrevious();
	}

	/** Called when DOWN is pressed; moves to the next item. */
	public void showNext() {
		moveNext();
	}

	/**
	 * Releases current item focus and moves focus to the previous item.
	 * Prevents wrapping above the first item.
	 */
	public void movePrevious() {
		if (current == -1)
			return;

		// The focus stops at the first item instead of wrapping round.
		if (current > 0) {
			items[current].release();
			current--;
			items[current].press();
		}
	}

	/**
	 * Releases current item focus and moves focus to the next item.
	 * Prevents wrapping beyond the last item.
	 */
	public void moveNext() {
		if (current == -1)
			return;

		// The focus stops at the last item instead of wrapping round.
		if (current < items.length - 1) {
			items[current].release();
			current++;
			items[current].press();
		}
	}

	/**
	 * Renders a single button to the graphics context.
	 * @param graphics g graphics context
	 * @param button item to render
	 */
	public static void paintItem(Graphics graphics, Button button) {
		button.paint(graphics);
	}

	/**
	 * Iterates all items and renders each one.
	 * @param graphics g graphics context
	 */
	public void paintItems(Graphics graphics) {
		if (items == null)
			return;

		for (int i = 0; i < items.length; i++) {
			paintItem(graphics, items[i]);
		}
	}

	/** Hook for subclasses to draw on top of the items. */
	public void paintOverlay(Graphics graphics) {
	}

	/**
	 * Draws the background images.
	 * @param graphics g graphics context
	 */
	public void paintBackground(Graphics graphics) {
		graphics.drawImage(GameMidlet.images[50], getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		graphics.drawImage(GameMidlet.images[99], getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * Fills the background with the configured background color.
	 * @param graphics g graphics context
	 */
	public void clearBackground(Graphics graphics) {
		graphics.setColor(GameMidlet.backgroundColor);
		// Only the clip is filled, wherever it starts.
		graphics.fillRect(graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight());
	}

	/**
	 * Main paint method. Paints the background, applies the scroll offset when
	 * the last item is focused, then paints items and overlay.
	 * @param graphics g graphics context
	 */
	public void paint(Graphics graphics) {
		clearBackground(graphics);
		paintBackground(graphics);

		if (items != null) {
			// The scroll offset applies only while the last item has focus, so it can be brought
			// into view; otherwise no shift is made.
			if (current == items.length - 1) {
				graphics.translate(0, scrollOffset);
			} else {
				graphics.translate(0, 0);
			}
		}

		paintItems(graphics);
		paintOverlay(graphics);
	}

	/**
	 * Handles repeated key presses (held keys). Routes to onRepeatUp/onRepeatDown
	 * then repaints.
	 * @param keyCode raw key code
	 */
	public void keyRepeated(int keyCode) {
		// Only UP and DOWN repeat while held; other held keys just trigger a repaint.
		lastAction = getGameAction(keyCode);

		switch (lastAction) {
		case UP:
			onRepeatUp();
			break;

		case DOWN:
			onRepeatDown();
			break;
		}

		repaint();
	}

	/**
	 * Primary key handler. Routes game actions to the focus and item
	 * handlers, then repaints.
	 * @param keyCode raw key code from the platform
	 */
	public void keyPressed(int keyCode) {
		lastAction = getGameAction(keyCode);

		switch (lastAction) {
		case UP:
			showPrevious();
			break;

		case DOWN:
			showNext();
			break;

		case LEFT:
			onLeft();
			break;

		case RIGHT:
			onRight();
			break;

		case FIRE:
			activateCurrent();
			break;

		default:
			break;
		}

		repaint();
	}

	/** Override in subclasses to handle held-key upward repeat. */
	public void onRepeatUp() {
	}

	/** Override in subclasses to handle held-key downward repeat. */
	public void onRepeatDown() {
	}
}
