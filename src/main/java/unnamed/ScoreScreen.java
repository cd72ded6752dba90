package unnamed;

/**
 * A carousel of the level numbers reached in the current episode and a button that makes the
 * chosen one the level to continue with.
 */
public final class ScoreScreen extends GameScreen {

	private int score;

	public ScoreScreen(GameMidlet game, int itemCount) {
		super(game, itemCount, 50, 10, 0, 0);
	}

	public final void initialize() {
		// Slots 0 and 1 are always filled, so itemCount must be at least 2.
		items = new Button[itemCount];
		// With a gap of 19, the carousel row sits 72 pixels below the offset point and the button
		// 24 pixels below that.
		int rowY = percentHeight(offsetY) + (Button.defaultGap + 5) * 3;
		items[0] = new ImageCarousel(percentWidth(offsetX), rowY, Button.defaultMargin, Button.defaultGap, game);
		items[1] = new LevelChoiceButton(this, GameMidlet.images[61], percentWidth(offsetX), rowY + Button.defaultGap + 5,
				Button.defaultMargin, Button.defaultGap, game);
		// reset casts items[0], so it can only run after the carousel is in place.
		reset();
	}

	/** Rebuilds the numbers 1 to the next level to play from the game's progress. */
	public final void reset() {
		OptionList episode = game.progress.getItem(game.progress.current);
		((ImageCarousel) items[0]).setFrames(LevelMenu.buildLevels(episode.selected, episode.size()));
	}

	// LEFT and RIGHT turn the carousel, as in LevelMenu.
	public final void onLeft() {
		items[current].onKey(LEFT);
	}

	public final void onRight() {
		items[current].onKey(RIGHT);
	}

	/** Keeps the number the carousel shows now. */
	public static void commit(ScoreScreen screen) {
		// The carousel index counts from 0, so index 2 is kept as 3.
		screen.score = ((ImageCarousel) screen.items[0]).index + 1;
	}

	public static int getScore(ScoreScreen screen) {
		return screen.score;
	}
}
