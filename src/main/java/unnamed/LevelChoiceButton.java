package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Button that commits the ScoreScreen's value to the game as score and level,
 * then returns to the menu.
 */
public final class LevelChoiceButton extends Button {

	private final ScoreScreen scoreScreen;
	private GameMidlet game;

	public final void onAction() {
		// commit runs first so that getScore reads the committed value; the same value is passed
		// as both score and level.
		ScoreScreen.commit(scoreScreen);
		// Both values count from 1: a carousel index of 0 commits 1.
		game.setScore(ScoreScreen.getScore(scoreScreen));
		game.setLevel(ScoreScreen.getScore(scoreScreen));
		game.showMainMenu();
	}

	public LevelChoiceButton(ScoreScreen scoreScreen, Image icon, int row, int col, int w, int h, GameMidlet game) {
		super(icon, row, col, w, h);
		this.scoreScreen = scoreScreen;
		this.game = game;
	}
}
