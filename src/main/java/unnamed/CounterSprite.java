package unnamed;

/**
 * Sprite that shows a fixed icon index and marks its cell as not able to
 * spread. It is hidden while reset and shown again when cleared.
 */
public final class CounterSprite extends Sprite {

	private int value = 0;


	public final int getIconIndex() {
		return value;
	}

	public CounterSprite(int col, int row, int value) {
		super((byte)col, (byte)row, (byte)0);
		this.value = value;
		initialize();
		// Spread is switched off for this cell as soon as the sprite exists; index is set by
		// initialize() just above.
		GameMidlet.cells[index].canSpread = false;
	}

	/**
	 * reset hides the sprite and clear shows it again, after the base class has updated its state.
	 */
	public final void resetState() {
		super.resetState();
		visible = false;
	}

	public final void clearState() {
		super.clearState();
		visible = true;
	}


	public final boolean isActive() {
		return true;
	}
}
