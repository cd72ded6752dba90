/*
 * Plays the jobs end to end through the emulated phone, pressing keys with Phone and checking
 * screens, the snowman and the record stores. NAME_ASCENDING runs the a-prefixed tests in number
 * order before the z-prefixed ones. Each test starts from the screen, level and saved progress the
 * one before left, so none of them can run alone. The stores live in emulator memory, so they last
 * across the z2 restart in the same run.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.io.DataInputStream;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

/**
 * One test a job, played through the running game in the order a player meets them; each test
 * goes on from the screen the one before left. Exit comes last: after it the MIDlet is gone.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {

	/**
	 * Record store names read by record; the tests check the bytes of record 1.
	 */
	private static final String PROGRESS = "StoredLeve114", OPTIONS = "Option114";

	private static int cell(int column, int row) {
		// Row-major index into cells and sprites: on the 10-wide first map, column 4 of row 3 is
		// 34.
		return row * GameMidlet.mapWidth + column;
	}

	private static void assertAt(int column, int row) {
		assertEquals("column", column, GameMidlet.spawn.column);
		assertEquals("row", row, GameMidlet.spawn.row);
	}

	/**
	 * Waits up to 5 s for the play screen, the given map number and a snowman.
	 */
	private static void levelLoaded(final int map) {
		shows(Layout.class);
		waitUntil("map " + map, new Condition() {
			public boolean holds() {
				return GameMidlet.currentMap == map && GameMidlet.spawn != null;
			}
		}, 5000);
	}

	/** Holds RIGHT until the stairs end the level. */
	private static void walkRightToStairs() {
		// The key stays held: releasing an arrow stops the snowman at the next cell. It is let go
		// only after the screen has left the play screen.
		press(RIGHT);
		waitUntil("the stairs", new Condition() {
			public boolean holds() {
				return !(screen() instanceof Layout);
			}
		}, 10000);
		release(RIGHT);
	}

	@Test
	public void a01_startShowsIntroAndFireOpensMainMenu() {
		start();
		SleighCanvas intro = (SleighCanvas) shows(SleighCanvas.class);
		key(FIRE);
		assertEquals(6, ((ScrollMenu) shows(ScrollMenu.class)).items.length);
		// The intro's scenery offset must not change in the 300 ms after the menu opens.
		int scenery = intro.leadLayer.offsetX;
		sleep(300);
		assertEquals("the closed intro stands still", scenery, intro.leadLayer.offsetX);
	}

	@Test
	public void a02_continueLoadsLevelOne() {
		// Button 1, Continue.
		menuButton(1);
		levelLoaded(0);
		assertEquals(10, GameMidlet.mapWidth);
		assertAt(1, 3);
	}

	@Test
	public void a03_mapReaderKeepsTheFirstObjectOnACell() {
		// Map 1 lays floor decor on the valve's cell after the valve.
		int valve = cell(4, 3);
		// Both the cell's sprite and layer 6's entry there come from the first object the map
		// gives the cell, not from the decor laid after it.
		assertTrue(GameMidlet.sprites[valve] instanceof ColorSprite);
		assertTrue(GameMidlet.layers[6].items[valve] instanceof StatusCode);
	}

	@Test
	public void a04_starStartsTheRunArrowsWalkWallsAndFurnitureStop() {
		Layout play = (Layout) screen();
		Event snowman = GameMidlet.spawn;
		// While the run is off the arrows move the view, not the snowman.
		key(RIGHT);
		assertEquals(1, play.cursorX);
		key(LEFT);
		assertEquals(0, play.cursorX);
		assertAt(1, 3);

		// STAR starts the run. After that the arrows walk the snowman instead of the view.
		key(STAR);
		assertTrue(play.started);
		step(UP); // furniture
		assertAt(1, 3);
		step(LEFT); // wall
		assertAt(1, 3);
		step(RIGHT);
		assertAt(2, 3);
		step(LEFT);
		assertAt(1, 3);

		key(SOFT_LEFT);
		menuButton(1);
		levelLoaded(0);
		// Continue brings back the same snowman object at the same cell.
		assertSame(snowman, GameMidlet.spawn);
		assertAt(1, 3);
	}

	@Test
	public void a05_hashPausesTheRunAndHashAgainGoesOn() {
		// A fresh level, so the water is far from the snowman while he walks.
		key('3');
		levelLoaded(0);
		Layout play = (Layout) screen();
		key(HASH);
		assertTrue(play.paused);
		final int wet = wetCells();
		// Waits longer than one water tick, to prove the pause holds the flow.
		sleep(Score.delayMs + 2500);
		assertEquals("the water stands", wet, wetCells());
		key(RIGHT);
		sleep(300);
		assertAt(1, 3);

		key(HASH);
		assertFalse(play.paused);
		step(RIGHT);
		assertAt(2, 3);
		step(LEFT);
		// Once the run goes on, at least one more cell must turn wet within a tick and three
		// seconds.
		waitUntil("the water to run", new Condition() {
			public boolean holds() {
				return wetCells() > wet;
			}
		}, Score.delayMs + 3000);
	}

	private static int wetCells() {
		int wet = 0;
		for (int i = 0; i < GameMidlet.cells.length; i++) {
			if (GameMidlet.cells[i] != null && GameMidlet.cells[i].activating) {
				wet++;
			}
		}
		return wet;
	}

	@Test
	public void a06_waterReachesTheSnowmanWhoStopsForGoodAndThreeRestarts() {
		// Waits up to 20 s for the water to reach the snowman.
		final Event snowman = GameMidlet.spawn;
		waitUntil("the water", new Condition() {
			public boolean holds() {
				return snowman.stopped;
			}
		}, 20000);
		// The wet cell below his start cell.
		assertTrue(GameMidlet.cells[cell(1, 4)].activating);
		key(RIGHT);
		sleep(300);
		assertAt(1, 3);

		// Unlike Continue, '3' replaces the stopped snowman with a new object.
		key('3');
		waitUntil("a new snowman", new Condition() {
			public boolean holds() {
				return GameMidlet.spawn != null && GameMidlet.spawn != snowman;
			}
		}, 5000);
		levelLoaded(0);
		assertFalse(GameMidlet.spawn.stopped);
		assertAt(1, 3);
	}

	@Test
	public void a07_valveOpensAndShutsTheDoorOfItsColour() {
		Sprite door = GameMidlet.sprites[cell(5, 3)];
		assertFalse(door.isActive());
		step(RIGHT);
		step(RIGHT);
		// Three steps from column 1 land on the valve at column 4; each entry toggles the door at
		// column 5.
		step(RIGHT); // the valve
		assertTrue(door.isActive());
		step(LEFT);
		step(RIGHT);
		assertFalse(door.isActive());
		step(RIGHT);
		assertAt(4, 3); // the shut door stops him
		step(LEFT);
		step(RIGHT);
		assertTrue(door.isActive());
		step(RIGHT);
		assertAt(5, 3); // through the open door
	}

	@Test
	public void a08_stairsSaveProgressAndTheLevelScreenOffersTheNextLevel() throws Exception {
		step(RIGHT);
		step(RIGHT);
		key(RIGHT); // the stairs
		MenuScreen levelScreen = (MenuScreen) shows(MenuScreen.class);
		// Saved progress is episode 0, map 0, and the level screen offers level 2 as one
		// character.
		assertArrayEquals(new byte[] {0, 0}, record(PROGRESS));
		assertEquals(1, levelScreen.scoreLabel.charIndices.length);
		assertEquals(BitmapText.charIndex('2'), levelScreen.scoreLabel.charIndices[0]);
		key(SOFT_RIGHT);
		levelLoaded(1);
	}

	@Test
	public void a09_waterStopsAtWallsAndShutDoors() {
		// Map 2 keeps its pipe in a closet behind a shut door.
		waitUntil("the closet to fill", new Condition() {
			public boolean holds() {
				return GameMidlet.cells[cell(6, 1)].activating;
			}
		}, 15000);
		// Waits one more tick so the water can go on from (6,1) down to (6,2).
		sleep(Score.delayMs + 500);
		assertTrue(GameMidlet.cells[cell(6, 2)].activating);
		assertFalse(GameMidlet.cells[cell(5, 2)].activating); // the door
		assertFalse(GameMidlet.cells[cell(5, 1)].activating); // walls
		assertFalse(GameMidlet.cells[cell(5, 3)].activating);
		assertFalse(GameMidlet.cells[cell(4, 2)].activating);
	}

	@Test
	public void a10_levelMenuOffersTheLevelsReachedAndLevelOnePlaysTheCutscene() {
		key(SOFT_LEFT);
		menuButton(6);
		LevelMenu menu = (LevelMenu) shows(LevelMenu.class);
		// Two levels reached, maps 0 and 1.
		assertEquals(2, ((ImageCarousel) menu.items[0]).count);
		key(DOWN);
		// DOWN moves to the level button. Firing it on level one plays the cutscene, and FIRE
		// leaves that for map 0.
		key(FIRE);
		shows(SnowGame.class);
		key(FIRE);
		levelLoaded(0);
	}

	@Test
	public void a11_theFifthLevelShowsTheBriefingFirst() throws Exception {
		walkRightToStairs(); // over the valve, which opens the door on the way
		// Maps 1 to 4, each ended by its stairs.
		for (int map = 1; map <= 4; map++) {
			shows(MenuScreen.class);
			key(SOFT_RIGHT);
			levelLoaded(map);
			walkRightToStairs();
		}
		BriefingScreen briefing = (BriefingScreen) shows(BriefingScreen.class);
		// The briefing shows the first message, trimmed.
		assertEquals(((String) GameMidlet.instance.messages.elementAt(0)).trim(), briefing.message.text);
		key('5');
		shows(MenuScreen.class);
		assertArrayEquals(new byte[] {0, 4}, record(PROGRESS));
	}

	@Test
	public void a12_theLastLevelsStairsEndTheEpisode() throws Exception {
		key(SOFT_RIGHT);
		levelLoaded(5);
		step(RIGHT);
		// Map 5 needs the valve first, then one step down to the row of the stairs.
		step(RIGHT); // the valve opens the door to the stairs
		step(DOWN);
		walkRightToStairs();
		MenuScreen end = (MenuScreen) shows(MenuScreen.class);
		// The end screen has no next-level number.
		assertNull("the level screen's number", end.scoreLabel);
		assertArrayEquals(new byte[] {0, 5}, record(PROGRESS));
		// With no next level, SOFT_RIGHT leaves the end screen up and no snowman is made.
		key(SOFT_RIGHT); // no next level
		sleep(500);
		assertSame(end, screen());
		assertNull(GameMidlet.spawn);
	}

	@Test
	public void a13_restartButtonReloadsTheCurrentLevel() {
		key(SOFT_LEFT);
		// Button 2, Restart, reloads map 5 at its start cell.
		menuButton(2);
		levelLoaded(5);
		assertAt(1, 1);
	}

	@Test
	public void a14_soundScreenWritesTheSoundFlag() {
		key(SOFT_LEFT);
		// SOFT_LEFT stores 1 in the options store's first byte, SOFT_RIGHT stores 0.
		chooseSound(SOFT_LEFT, 1);
		chooseSound(SOFT_RIGHT, 0);
	}

	/** Opens the sound screen from the main menu, presses the soft key and waits for the flag. */
	private static void chooseSound(int softKey, final int flag) {
		// Button 5 opens the sound screen.
		menuButton(5);
		shows(SoundScreen.class);
		key(softKey);
		waitUntil("sound flag " + flag, new Condition() {
			public boolean holds() {
				try {
					// The flag may be written after the key returns, so this polls. Checked
					// exceptions are wrapped because holds cannot throw them.
					return record(OPTIONS)[0] == flag;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}, 3000);
	}

	@Test
	public void a15_helpScreenShowsTheHelpTextAndScrolls() {
		menuButton(4);
		final HelpTextScreen help = (HelpTextScreen) shows(HelpTextScreen.class);
		// Reads the same resource the screen loads, to compare the text.
		String text = HelpTextScreen.readAllUtf(new DataInputStream(getClass().getResourceAsStream("/help.txt")));
		assertEquals(text.trim(), help.helpText.text);
		final int top = help.helpText.maxHeight;
		key(DOWN);
		waitUntil("scrolled down", new Condition() {
			public boolean holds() {
				// One DOWN moves maxHeight by 5, and UP moves it back.
				return help.helpText.maxHeight == top + 5;
			}
		}, 3000);
		key(UP);
		waitUntil("scrolled back", new Condition() {
			public boolean holds() {
				return help.helpText.maxHeight == top;
			}
		}, 3000);
		key(FIRE);
		shows(ScrollMenu.class);
	}

	@Test
	public void z1_exitSavesAndDestroysTheMidlet() throws Exception {
		// Taken before exit, since the MIDlet context goes away.
		final GameMidlet game = GameMidlet.instance;
		menuButton(3);
		waitUntil("the MIDlet to be destroyed", new Condition() {
			public boolean holds() {
				return MIDletBridge.getMIDletContext(game.midlet) == null;
			}
		}, 5000);
		// Exit keeps the saved progress at episode 0, map 5.
		assertArrayEquals(new byte[] {0, 5}, record(PROGRESS));
	}

	@Test
	public void z2_progressSurvivesANewStart() {
		GameMidlet old = GameMidlet.instance;
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		assertNotSame(old, GameMidlet.instance);
		shows(SleighCanvas.class);
		key(FIRE);
		menuButton(6);
		LevelMenu menu = (LevelMenu) shows(LevelMenu.class);
		// All six levels reached before exit are offered again.
		assertEquals(6, ((ImageCarousel) menu.items[0]).count);
	}
}
