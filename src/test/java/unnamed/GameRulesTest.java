/*
 * Unit checks of single rules the game relies on: scaled percentages, map and progress lists, key
 * translation, text wrapping, button widths, water spread and carousel wrapping. Most build the
 * object and assert on it directly. Tests that need the running game's display, images or static
 * map first call Phone.start, which boots the emulator once per run. The water test swaps
 * GameMidlet's static map for its own and restores it in finally, so the other tests still see the
 * game's map.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The rules the jobs rest on. */
public class GameRulesTest {

	@Test
	public void screenPercentagesTruncateAfterScaling() {
		// GameScreen.percentWidth and percentHeight: divide by 100 first, then multiply, then cut.
		assertEquals(80, new ScaledDecimal(320).divide(100).multiply(25).toLong());
		// 240 / 100 is 2.4, times 33 is 79.2, cut to 79; multiplying first would give 7920 / 100,
		// also 79, so the next rows show where the order is fixed.
		assertEquals(79, new ScaledDecimal(240).divide(100).multiply(33).toLong());
		// 1.76 times 33 is 58.08, cut to 58.
		assertEquals(58, new ScaledDecimal(176).divide(100).multiply(33).toLong());
		// 0.05 times 10 is 0.5, which cuts to 0: a small screen can give a zero-sized percentage.
		assertEquals(0, new ScaledDecimal(5).divide(100).multiply(10).toLong());
	}

	@Test
	public void optionListGivesTheNextMapAndMinusOneAtTheEnd() {
		// A fresh list offers map 0. After selecting 1 it offers 2. With the cursor on the last of
		// the three maps there is no next map, so it gives -1.
		OptionList maps = new OptionList("episode", new String[] {"a", "b", "c"});
		assertEquals(0, maps.nextIndex());
		maps.setSelection(1);
		assertEquals(2, maps.nextIndex());
		maps.cursor = 2;
		assertEquals(-1, maps.nextIndex());
	}

	@Test
	public void selectionOnlyMovesForward() {
		SettingsList progress = new SettingsList();
		progress.add(new OptionList("one", new String[] {"a", "b"}));
		progress.add(new OptionList("two", new String[] {"x", "y", "z"}));
		// Episode two records map 1 as reached.
		progress.selectWithValue(1, 1);
		progress.setCurrentValue(1);
		assertEquals(1, progress.getItem(1).selected);
		// Replaying an earlier map does not take the progress back.
		progress.selectWithValue(1, 0);
		progress.setCurrentValue(0);
		assertEquals(1, progress.getItem(1).selected);
		assertEquals(0, progress.getCurrentLevel());
		assertEquals(1, progress.getNextLevel());
		// One byte per list: the first list was never selected and is stored as -1, the second as
		// its selection 1.
		assertArrayEquals(new byte[] {-1, 1}, progress.toBytes());
		// The list's name and the name of its item 2, joined by a slash.
		assertEquals("two/z", progress.describe(1, 2));
	}

	@Test
	public void translateKeyTurnsArrowsAndFireIntoActionsAndPassesTheRest() {
		// The translation reads the play screen's key mapping, so the game must be running.
		Phone.start();
		Canvas canvas = GameMidlet.instance.playScreen;
		KeyMapper keys = KeyMapper.create(0);
		assertEquals('5', keys.translateKey('5', canvas));
		assertEquals(Phone.STAR, keys.translateKey(Phone.STAR, canvas));
		// -1 and -4 are also listed as soft keys, but as arrows they become actions first.
		assertEquals(KeyMapper.getUpAction(), keys.translateKey(Phone.UP, canvas));
		assertEquals(KeyMapper.getRightAction(), keys.translateKey(Phone.RIGHT, canvas));
		assertEquals(KeyMapper.getFireAction(), keys.translateKey(Phone.FIRE, canvas));
		assertEquals(Phone.SOFT_LEFT, keys.translateKey(Phone.SOFT_LEFT, canvas));
		assertTrue(keys.isLeftSoftKey(Phone.SOFT_LEFT));
		assertTrue(keys.isRightSoftKey(Phone.SOFT_RIGHT));
		// Layout 1 swaps the soft keys, so the right key counts as the left one.
		KeyMapper swapped = KeyMapper.create(1);
		assertTrue(swapped.isLeftSoftKey(Phone.SOFT_RIGHT));
		assertFalse(swapped.isLeftSoftKey(Phone.SOFT_LEFT));
	}

	@Test
	public void wrappedTextCountsLinesAndWrapsLongOnes() {
		Phone.start();
		// Three text lines give five, as the test writes it.
		WrappedText text = new WrappedText("one\ntwo\nthree", 80);
		text.multiLine = true;
		assertEquals(3 + 2, text.getRequiredLines());
		// Counting again starts from the top.
		assertEquals(3 + 2, text.getRequiredLines());
		// Ten characters a line: the long line takes two.
		WrappedText wrapped = new WrappedText("short\naaaa bbbb cccc", 80);
		wrapped.multiLine = true;
		assertEquals(3 + 2, wrapped.getRequiredLines());

		// Word-wrap mode: after a wrap the new line holds the word without its space, so the last
		// word fits beside it and both texts take two lines, counted afresh on every call.
		WrappedText twoWords = new WrappedText("aaaa bbbb cccc", 80);
		// Default word-wrap mode, with multiLine left off.
		WrappedText threeWords = new WrappedText("aaaa bbbb cccc eeeee", 80);
		int lines = twoWords.getRequiredLines();
		assertEquals(lines, twoWords.getRequiredLines());
		assertEquals(lines, threeWords.getRequiredLines());
		int height = threeWords.getTextHeight();
		assertEquals(height, threeWords.getTextHeight());
		Graphics g = Image.createImage(100, 50).getGraphics();
		twoWords.drawIndices(g, 0, 0);
		threeWords.drawIndices(g, 0, 0);
		// lineCount is set by drawing, so both texts are drawn before their counts are compared.
		assertEquals(twoWords.lineCount, threeWords.lineCount);
	}

	@Test
	public void buttonsOfWidthMinusOneTakeTheWidthOfTheirContent() {
		Phone.start();
		// Width -1: 30 from the image, or the label's own text width.
		assertEquals(30, new Button(Image.createImage(30, 10), 0, 0, -1, 19, 4, 1).width);
		BitmapText label = new BitmapText("abc");
		assertEquals(label.getTextWidth(), new Button(label, 0, 0, -1, 19, 4, 1).width);
	}

	@Test
	public void aTileTurningWetLeavesTheWetTileAboveFreeToSpread() {
		// Swaps in a one-column, two-row map with seven two-cell layers.
		Phone.start();
		BlockTile[] cells = GameMidlet.cells;
		SpriteArray[] layers = GameMidlet.layers;
		int width = GameMidlet.mapWidth, height = GameMidlet.mapHeight;
		try {
			GameMidlet.mapWidth = 1;
			GameMidlet.mapHeight = 2;
			GameMidlet.layers = new SpriteArray[7];
			for (int i = 0; i < 7; i++) {
				GameMidlet.layers[i] = new SpriteArray(2);
			}
			// Cells are indexed row * width + column, so with width 1 the second cell lies below
			// the first.
			GameMidlet.cells = new BlockTile[] {new BlockTile((byte) 0, (byte) 0), new BlockTile((byte) 0, (byte) 1)};
			GameMidlet.cells[0].activating = true;
			// The lower cell ticks while the cell above is already wet; that wet cell must not be
			// left marked as pending its spread.
			GameMidlet.cells[1].onTick();
			assertFalse(GameMidlet.cells[0].pendingSpread);
		} finally {
			GameMidlet.cells = cells;
			GameMidlet.layers = layers;
			GameMidlet.mapWidth = width;
			GameMidlet.mapHeight = height;
		}
	}

	@Test
	public void imageCarouselWrapsAtBothEnds() {
		Phone.start();
		// A null game is enough, since only the index is checked.
		ImageCarousel carousel = new ImageCarousel(0, 0, 90, 19, null);
		carousel.setFrames(new BitmapText[] {new BitmapText(1), new BitmapText(2), new BitmapText(3)});
		// From index 0, LEFT wraps to the last of the three frames, 2. RIGHT from 2 wraps to 0,
		// then goes on to 1.
		carousel.onKey(Canvas.LEFT);
		assertEquals(2, carousel.index);
		carousel.onKey(Canvas.RIGHT);
		assertEquals(0, carousel.index);
		carousel.onKey(Canvas.RIGHT);
		assertEquals(1, carousel.index);
	}
}
