package unnamed;

/**
 * Multi-value cycling list control with cursor and selection tracking.
 * Advance the cursor via nextIndex(); commit a selection via setSelection().
 */
public final class OptionList {

	/** Display label for this option row. */
	public String label;

	/** Array of option value strings. */
	private String[] options;

	/** Currently committed selection index. */
	public int selected;

	/** Cursor position; -1 = inactive. */
	public int cursor;

	/**
	 * Constructor, copies the values array into an owned instance.
	 * @param label display label for this row
	 * @param values array of option value strings
	 */
	public OptionList(String label, String[] values) {
		this.label = label;
		this.options = new String[values.length];
		System.arraycopy(values, 0, this.options, 0, values.length);
		// -1 for both means no selection and no cursor yet.
		selected = -1;
		cursor = -1;
	}

	/**
	 * Sets selected to val when the cursor is ahead of the current selection.
	 * @param val candidate index
	 */
	public final void updateSelection(int val) {
		// The selection changes only while the cursor is past it; after setSelection the two are
		// equal and val is ignored.
		if (cursor > selected) {
			selected = val;
		}
	}

	/**
	 * Commits a selection index directly (sets both cursor and selected).
	 * @param index the committed index
	 */
	public final void setSelection(int index) {
		selected = index;
		cursor = index;
	}

	/**
	 * Returns the next cursor index, or -1 if already at the last option.
	 * @return next index, or -1
	 */
	public final int nextIndex() {
		// -1 means the end has been reached; there is no wrap round.
		return cursor < options.length - 1 ? cursor + 1 : -1;
	}

	/** Returns the option value string at the given index. */
	public final String getOption(int idx) {
		return options[idx];
	}

	/** Returns the total number of options. */
	public final int size() {
		return options.length;
	}
}
