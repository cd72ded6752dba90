package unnamed;

/**
 * The plain background shown while a map loads; startGame hands over to the play screen.
 */
public final class GameView extends GameScreen {

	public GameView(GameMidlet game) {
		// An item count of 0, so this screen holds no buttons.
		super(game, 0, 0, 0, 0, 0);
	}

	public final void startGame() {
		game.resumePlay();
	}
}
