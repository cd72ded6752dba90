/*
 * Acts as the game's central controller: it opens a progress store and an options store, reads the
 * episode and map lists, loads the shared image table and builds every screen. It then moves the
 * player between screens by setting the Display's current screen. Most level state lives in static
 * fields shared with other classes. loadGame clears that state through resetLevel, then loadMap
 * refills it from a binary map file and registers tiles and sprites with the update thread.
 * switchState picks the music track only when the state changes. instance is set in the
 * constructor, and openMusic reads it, so music can only play once a GameMidlet exists.
 */
package unnamed;

import Kernel.Midlet;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Per-run screens and record stores are instance fields; the map being played is held in the
 * static fields below.
 */
public final class GameMidlet {
	
	public static GameMidlet instance;
	/**
	 * One slot per map cell, indexed row * mapWidth + col; loadMap stores decor tiles there and
	 * the first object sprite created on each free cell.
	 */
	public static Sprite[] sprites;
	/**
	 * Seven arrays of mapWidth * mapHeight slots: cell codes 0..2 go to layer 2, codes 3..9 to
	 * layer 5, and createSprite spreads object types over layers 0, 1, 3, 4 and 6.
	 */
	public static SpriteArray[] layers;
	/**
	 * Replaced with empty vectors by resetLevel before each map load; loadMap and createSprite add
	 * nothing to them.
	 */
	public static Vector redDoors, greenDoors, blueDoors, yellowDoors, purpleDoors;
	/**
	 * One BlockTile per map cell, in the same row-major order as sprites; each one is also an
	 * update-thread task.
	 */
	public static BlockTile[] cells;
	public static int checksum = 11322588;
	public static int frame = 0;
	/**
	 * frame is declared above, so it is already 0 when this initializer runs.
	 */
	public static KeyMapper config = KeyMapper.create(frame);
	/**
	 * Prefix for every map resource: type_game.txt, each folder's maps.txt and the map files all
	 * sit below it.
	 */
	private String mapPath;
	public static Vector pipes;
	public static Image[] images;
	/**
	 * tileSize is the width of images[0], read in the constructor after loadImages;
	 * configurePlayScreen turns it into Layout.scale.
	 */
	public static int mapWidth, mapHeight, tileSize;
	/**
	 * Created by object type 3 in createSprite, where a later type-3 object replaces an earlier
	 * one; resetLevel stops and clears it.
	 */
	public static Event spawn;
	public static int frameDelay = 30;
	/**
	 * Strings from /message.txt in file order; showBriefing picks one of them.
	 */
	public Vector messages;
	public static int currentMap;
	public Score effects;
	public Layout playScreen;
	public SplashCanvas logoScreen;

	/**
	 * showMainMenu displays activeScreen, which loadGame replaces with loadScreen.
	 */
	private GameScreen activeScreen, levelSelectScreen, gameScreen, scoreScreen, mapScreen;
	
	private GameScreen helpTextScreen;
	private GameScreen loadScreen;
	private GameScreen helpScreen;

	private Display display = null;
	/**
	 * Last state given to switchState (0 menu, 1 play, 3 intro). It starts at 2, so the first
	 * switch to 0, 1 or 3 starts music.
	 */
	private int currentState;
	public Midlet midlet;

	public KeyHandler keyHandler = null;
	public boolean inGame;

	/**
	 * Record 1 holds the current episode in byte 0, followed by one value byte per episode.
	 */
	private RecordStore progressStore;
	/**
	 * Record 1 holds optionsSize bytes; applySound reads byte 0 as the sound flag.
	 */
	private RecordStore optionsStore;
	private String progressStoreName;
	private String optionsStoreName;
	public int optionsSize;

	/**
	 * Set by applySound; while it is false, playMusic only stops the current player.
	 */
	private static boolean soundOn;
	public static boolean debugMode = false;
	public static boolean fullScreen = true;
	public static int backgroundColor = 16777215;
	public static boolean tutorialActive;

	private UpdateThread updateThread;
	public SettingsList progress;

	public static boolean running = true;

	public int index;
	public BriefingScreen briefingScreen;

	/**
	 * Shared by the sprites createSprite gives a renderer. Both paint methods draw images[39] at
	 * the given point with anchor 0.
	 */
	private static final OverlayRenderer renderer = new OverlayRenderer() {
		public final void paintFull(final Graphics graphics, final int x,
				final int y) {
			graphics.drawImage(GameMidlet.images[39], x, y, 0);
		}

		public final void paintMarker(final Graphics graphics, final int x,
				final int y) {
			graphics.drawImage(GameMidlet.images[39], x, y, 0);
		}
	};
	public static Player player;
	/**
	 * Stays 0 in this class, so playGameMusic and playIntroMusic pick the only entry of their
	 * one-track arrays.
	 */
	private int trackIndex;

	public static long tickMs = 20L;

	private void showTitleMenu() {
		// Switching to state 0 first starts menu music if another state was active.
		switchState(0);
		MenuScreen titleMenu = new MenuScreen(this);
		display.setCurrent(titleMenu);
	}

	private void showTitleContinue() {
		showLevelSelect();
	}

	/**
	 * If a game is loaded, this returns to it. Otherwise it starts the level getNextLevel reports
	 * in the current episode, and only prints a message when that value is -1.
	 */
	public final void loadNextLevel() {
		if (inGame == true) {
			resumePlay();
			return;

		}
		int level = progress.getNextLevel();
		if (level == -1) {
			System.out.println("End Episode");
			return;
		}
		loadGame(progress.current, level);
	}

	public final void showHelp() {

		display.setCurrent(this.helpTextScreen);
	}

	public final void showMainMenu() {

		// Shows activeScreen, which after any loadGame call is loadScreen.
		new TitleScreen(this);
		switchState(0);
		resetScreens();
		display.setCurrent(this.activeScreen);
	}

	/** The second splash calls this when its time is up: the intro plays until fire. */
	public final void onHome() {
		// State 3 starts the intro track.
		switchState(3);
		display.setCurrent(new SleighCanvas(this));
	}

	/** Shows the number on the level screen. */
	public final void setScore(int level) {
		((MenuScreen) this.levelSelectScreen).setScore(level);
	}

	/** The next continue starts level n of the current episode, counted from 1. */
	public final void setLevel(int level) {
		// Stores level - 2 as the episode's value; for example, setLevel(3) stores 1 and
		// setLevel(1) stores -1.
		this.progress.selectWithValue(this.progress.current, level - 2);
	}

	public final void showMapScreen() {

		((LevelMenu) this.mapScreen).onRepeatDown();
		// onRepeatDown runs on the map screen before it is displayed.
		display.setCurrent(this.mapScreen);
	}

	public final void resumePlay() {

		new AppLauncher(this);
		// Play state starts the game track only when coming from another state; effects are
		// re-enabled only for a started, unpaused game.
		switchState(1);
		this.display.setCurrent(this.playScreen);
		this.playScreen.refresh();
		if ((this.playScreen.paused == false) && (this.playScreen.started)) {
			Score.enable();
		}
	}

	public final void showScoreScreen() {

		((ScoreScreen) this.scoreScreen).reset();
		// The score screen is reset each time before it is shown.
		this.display.setCurrent(this.scoreScreen);
	}

	public final void showSoundScreen() {

		this.display.setCurrent(new SoundScreen(this));
	}

	/**
	 * Unlike loadNextLevel, this ignores inGame and does nothing when getNextLevel returns -1.
	 */
	public final void continueProgress() {

		int level = progress.getNextLevel();
		if (level != -1) {
			loadGame(progress.current, level);
		}
	}

	public final void loadGame(int episode, int mapIndex) {

		System.out.println("LoadGame Episode:" + episode + " Map:" + mapIndex);
		// resetLevel must run before loadMap, because loadMap writes into the layers array and
		// vectors that resetLevel creates.
		this.activeScreen = this.loadScreen;
		resetScreens();
		resetLevel();
		this.display.setCurrent(this.gameScreen);
		this.progress.selectWithValue(episode, mapIndex);
		// describe gives the map path relative to mapPath for this episode and map index.
		String currMap = this.progress.describe(episode, mapIndex);

		currentMap = mapIndex;

		// loadMap returns false only when the map resource is missing; inGame then stays unchanged
		// and the game view is not started.
		if (loadMap(currMap)) {
			this.inGame = true;
			((GameView) this.gameScreen).startGame();

		} else {
			System.out.println("error by load map");
		}
	}

	/**
	 * Level 0 first plays the cutscene, which loads the level when it ends; any other level loads
	 * directly.
	 */
	public final void playLevel(int episode, int level) {
		// Level 0 hands episode and level to the cutscene, and the intro state starts its music.
		if (level == 0) {
			SnowGame resultScreen = new SnowGame();
			resultScreen.setReturnPosition(episode, level);
			switchState(3);
			display.setCurrent(resultScreen);
		} else {
			loadGame(episode, level);

		}
	}

	public final void restartLevel() {
		resetScreens();
		// Reloads the current level of the current episode through the full loadGame sequence.
		loadGame(progress.current, progress.getCurrentLevel());
	}

	private static void releaseSprites() {
		if (sprites == null) {
			return;
		}
		// Disables each non-null sprite; if no map has been loaded, sprites is null and nothing
		// happens.
		for (int i = 0; i < sprites.length; ++i) {
			if (sprites[i] != null) {
				sprites[i].disable();

			}
		}
	}

	private void resetLevel() {
		// Clears everything loadMap and createSprite fill, so the next map starts from empty
		// layers, vectors and update tasks.
		if (spawn != null) {
			spawn.stop();

		}
		spawn = null;
		releaseSprites();
		sprites = null;
		// Drops the update-thread tasks that loadMap and createSprite register for each map.
		this.updateThread.clearTasks();
		cells = null;
		pipes = new Vector();
		layers = new SpriteArray[7];
		redDoors = new Vector();
		greenDoors = new Vector();
		blueDoors = new Vector();
		yellowDoors = new Vector();
		purpleDoors = new Vector();

	}

	private void resetScreens() {
		Layout.reset();
		Score.disable();
	}

	public final void showBriefing() {
		this.resetScreens();
		Random rand = new Random();

		// The shift clears the sign bit, so the modulo below never gives a negative index.
		int index = rand.nextInt() >>> 1;
		// (1 + currentLevel) / 5 selects the message: currentLevel 9 gives 10 / 5 = 2, which
		// becomes message index 1. currentLevel 2 gives 0, which is out of range, so a random
		// message is used instead.
		int mission = (1 + this.progress.getCurrentLevel()) / 5;
		if (((mission - 1) >= this.messages.size()) || ((mission - 1) < 0)) {
			mission = index % this.messages.size();
		} else {
			mission = mission - 1;
		}
		String s = (String) this.messages.elementAt(mission);
		this.briefingScreen.showMessage(s);
		this.display.setCurrent(this.briefingScreen);
	}

	public final void restartGame() {
		switchState(0);
		this.resetScreens();
		this.resetLevel();
		this.playScreen.paused = false;
		this.inGame = false;
		// Stores the last loaded map index as the current episode's value before the progress
		// record is written.
		this.progress.setCurrentValue(currentMap);
		this.saveProgress();
		// With no next level, the title menu opens; otherwise the level select screen does.
		if (this.progress.getNextLevel() == -1) {
			this.showTitleMenu();
		} else {
			this.showTitleContinue();
		}
	}

	private void showLevelSelect() {
		// Shows getNextLevel() + 1: a next level of 4 shows as 5, and -1 shows as 0.
		int level = this.progress.getNextLevel() + 1;
		((MenuScreen) this.levelSelectScreen).setScore(level);
		this.display.setCurrent(this.levelSelectScreen);
	}

	private static void loadImages() {

		// 116 slots. Indices never assigned stay null, and some slots share one Image, such as 34
		// with 33 and 73..81 with earlier entries. An IOException stops loading, leaving all later
		// slots null.
		images = new Image[116];
		try {

			GameMidlet.images[0] = Image.createImage("/pol1.PNG");
			GameMidlet.images[1] = Image.createImage("/pol2.PNG");
			GameMidlet.images[2] = Image.createImage("/pol3.PNG");
			GameMidlet.images[3] = Image.createImage("/sten1.PNG");
			GameMidlet.images[4] = Image.createImage("/sten2.PNG");
			GameMidlet.images[5] = Image.createImage("/door_hor_blue.PNG");
			GameMidlet.images[6] = Image.createImage("/door_hor_green.PNG");
			GameMidlet.images[7] = Image.createImage("/door_hor_purple.PNG");
			GameMidlet.images[8] = Image.createImage("/door_hor_red.PNG");
			GameMidlet.images[9] = Image.createImage("/door_hor_yellow.PNG");
			GameMidlet.images[10] = Image.createImage("/door_vert_blue.PNG");
			GameMidlet.images[11] = Image.createImage("/door_vert_green.PNG");
			GameMidlet.images[12] = Image.createImage("/door_vert_purple.PNG");
			GameMidlet.images[13] = Image.createImage("/door_vert_red.PNG");
			GameMidlet.images[14] = Image.createImage("/door_vert_yellow.PNG");
			GameMidlet.images[15] = Image.createImage("/valve_blue.png");
			GameMidlet.images[16] = Image.createImage("/valve_green.png");
			GameMidlet.images[17] = Image.createImage("/valve_purple.png");
			GameMidlet.images[18] = Image.createImage("/valve_red.png");
			GameMidlet.images[19] = Image.createImage("/valve_yellow.png");
			GameMidlet.images[20] = Image.createImage("/lesn1.PNG");
			GameMidlet.images[21] = Image.createImage("/plan.png");
			GameMidlet.images[22] = Image.createImage("/sm_walk_up.PNG");
			GameMidlet.images[23] = Image.createImage("/sm_walk_right.PNG");
			GameMidlet.images[24] = Image.createImage("/sm_walk_left.PNG");
			GameMidlet.images[25] = Image.createImage("/sm_walk_down.PNG");

			GameMidlet.images[26] = Image.createImage("/sten12_yellow.PNG");
			GameMidlet.images[27] = Image.createImage("/sten12_red.png");
			GameMidlet.images[28] = Image.createImage("/sten12_purple.png");
			GameMidlet.images[29] = Image.createImage("/sten12_green.png");
			GameMidlet.images[30] = Image.createImage("/sten12_blue.png");
			GameMidlet.images[31] = Image.createImage("/snow.png");

			GameMidlet.images[32] = Image.createImage("/EmptyItem.png");
			GameMidlet.images[33] = Image.createImage("/krov1.png");
			GameMidlet.images[34] = GameMidlet.images[33];
			GameMidlet.images[35] = Image.createImage("/promo.png");

			GameMidlet.images[38] = Image.createImage("/sm_dead.PNG");

			GameMidlet.images[39] = Image.createImage("/wb1.PNG");

			GameMidlet.images[40] = Image.createImage("/wb2.PNG");
			GameMidlet.images[41] = Image.createImage("/wb3.PNG");
			GameMidlet.images[42] = Image.createImage("/wb4.PNG");
			GameMidlet.images[43] = Image.createImage("/snowpile.png");

			GameMidlet.images[44] = Image.createImage("/font.png");
			GameMidlet.images[45] = Image.createImage("/water_v1.png");
			GameMidlet.images[46] = Image.createImage("/wb_s2.png");
			GameMidlet.images[47] = Image.createImage("/wb_s3.png");

			GameMidlet.images[48] = Image.createImage("/wb_s4.png");
			GameMidlet.images[49] = Image.createImage("/wb_s.png");

			GameMidlet.images[50] = Image.createImage("/menu_fon.png");

			GameMidlet.images[51] = Image.createImage("/arrow_left.png");
			GameMidlet.images[52] = Image.createImage("/arrow_right.png");

			GameMidlet.images[54] = Image.createImage("/but_1.png");
			GameMidlet.images[55] = Image.createImage("/but_11.png");

			GameMidlet.images[56] = Image.createImage("/font2.png");
			GameMidlet.images[57] = Image.createImage("/but_4.png");
			GameMidlet.images[58] = Image.createImage("/but_5.png");
			GameMidlet.images[59] = Image.createImage("/but_6.png");
			GameMidlet.images[60] = Image.createImage("/but_7.png");
			GameMidlet.images[61] = Image.createImage("/but_8.png");
			GameMidlet.images[62] = Image.createImage("/but_9.png");
			GameMidlet.images[63] = Image.createImage("/but_10.png");

			GameMidlet.images[64] = Image.createImage("/resh_sten1.png");

			GameMidlet.images[65] = Image.createImage("/moika.png");
			GameMidlet.images[66] = Image.createImage("/holod1.PNG");
			GameMidlet.images[67] = Image.createImage("/plit.png");
			GameMidlet.images[68] = Image.createImage("/sralnik2.png");
			GameMidlet.images[69] = Image.createImage("/sralnik1.png");
			GameMidlet.images[70] = Image.createImage("/illum1.png");
			GameMidlet.images[71] = Image.createImage("/resh_sliv1.png");
			GameMidlet.images[72] = Image.createImage("/ogonki.png");

			GameMidlet.images[73] = GameMidlet.images[68];
			GameMidlet.images[74] = GameMidlet.images[69];
			GameMidlet.images[75] = GameMidlet.images[33];
			GameMidlet.images[76] = GameMidlet.images[34];
			GameMidlet.images[77] = GameMidlet.images[65];
			GameMidlet.images[78] = GameMidlet.images[71];
			GameMidlet.images[79] = GameMidlet.images[64];
			GameMidlet.images[80] = GameMidlet.images[66];
			GameMidlet.images[81] = GameMidlet.images[67];

			GameMidlet.images[82] = Image.createImage("/press_any_key.png");
			GameMidlet.images[83] = Image.createImage("/logo.png");

			GameMidlet.images[84] = Image.createImage("/to-restart.png");
			GameMidlet.images[85] = Image.createImage("/gameover.png");

			GameMidlet.images[87] = Image.createImage("/level.png");
			GameMidlet.images[88] = Image.createImage("/cam.png");
			GameMidlet.images[89] = Image.createImage("/press_any_key.png");

			GameMidlet.images[91] = Image.createImage("/null_episod.png");

			GameMidlet.images[93] = Image.createImage("/back.png");
			GameMidlet.images[94] = Image.createImage("/episod_arcade.png");
			GameMidlet.images[95] = Image.createImage("/episod_logic.png");
			GameMidlet.images[96] = Image.createImage("/to_main_menu.png");

			GameMidlet.images[99] = Image.createImage("/name.png");
			GameMidlet.images[100] = Image.createImage("/wall_crush.png");

			GameMidlet.images[113] = Image.createImage("/soft_button1.png");
			GameMidlet.images[114] = Image.createImage("/soft_button2.png");

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Reads one line of at most 128 bytes, skipping leading line breaks; null when nothing was read
	private static String readLine(DataInputStream s) {
		int length = 0;
		byte[] buffer = new byte[128];
		boolean endOfStream = false;
		while (!endOfStream) {
			try {
				// No bytes available counts as end of data, and the loop stops.
				if (s.available() == 0) {
					endOfStream = true;
					break;
				}
				int ch = s.read();
				// Line feed and carriage return end a line. When no byte has been stored yet they
				// are skipped, so CRLF pairs and blank lines never yield an empty string.
				if (ch == 10) {
					if (length == 0) {
						continue;
					}
					break;
				}
				if (ch == 13) {
					if (length == 0) {
						continue;
					}
					break;
				}
				// Ends the line once 128 bytes are stored; the byte read on this pass is not
				// stored.
				if (length >= 128) {
					break;
				}
				buffer[(length++)] = ((byte) ch);
			} catch (IOException ex) {
				endOfStream = true;
			}
		}
		if (length == 0) {
			return null;
		}
		// Bytes are decoded with the platform's default encoding.
		return new String(buffer, 0, length);
	}

	/**
	 * maps.txt holds a count on its first line, then one map name per line. Lines past the count
	 * are ignored; with fewer lines, the tail stays null. For example, "3" followed by two names
	 * gives names[2] == null.
	 */
	private String[] readMapNames(String folder) {
		InputStream is = getClass().getResourceAsStream(this.mapPath + folder + "/maps.txt");
		if (is == null) {
			System.err.println("IS is null:отсутствует такая директория или файл: \"" + this.mapPath + folder + "/maps.txt\"");
			return null;
		}
		DataInputStream s = new DataInputStream(is);
		int index = 0;
		String line = readLine(s);
		String[] names = new String[Integer.parseInt(line)];
		for (line = readLine(s); (line != null) && (index <= names.length - 1);
				line = readLine(s)) {
			names[(index++)] = line;
		}
		try { s.close(); } catch (IOException e) {}
		return names;

	}

	private byte[] readProgress() {
		return readRecord(this.progressStore, 1);
	}

	public final void exitGame() {
		saveProgress();
		// The options record is read and written back unchanged before music stops and the midlet
		// is destroyed.
		byte[] options = readOptions();
		writeOptions(options);
		stopMusic();
		this.midlet.destroyApp(false);
		this.effects.stop();
	}

	private void loadMessages() {
		// Each entry uses DataInput's readUTF format, a two-byte length followed by modified
		// UTF-8. Reading continues while available() reports bytes.
		DataInputStream inputStream = new DataInputStream(getClass().getResourceAsStream("/message.txt"));
		try {
			while (inputStream.available() > 0) {
				this.messages.addElement(inputStream.readUTF());

			}
		} catch (IOException ex) {
			System.out.println("Exception:loadMessages()");
		}
		try { inputStream.close(); } catch (IOException e) {}
	}

	private void loadEpisodes() {
		// type_game.txt lists one folder per line. Only folders whose maps.txt opens become
		// OptionList items, so a missing folder shifts the item indexes of later folders.
		InputStream is = getClass().getResourceAsStream(this.mapPath + "type_game.txt");
		DataInputStream s = new DataInputStream(is);
		this.progress = new SettingsList();
		String folder = readLine(s);
		// Read before the folder loop. A newly created progress store holds a single zero byte, so
		// the first run gives current episode 0 and sets no item values.
		byte[] progInf = readProgress();
		while (folder != null) {
			String[] maps;
			if ((maps = readMapNames(folder)) != null) {
				this.progress.add(new OptionList(folder, maps));

			}
			folder = readLine(s);
		}
		try { s.close(); } catch (IOException e) {}
		// Byte 0 is the current episode and byte i is item i-1's value; for example, {1, 4, 0}
		// sets current 1, item 0 to 4 and item 1 to 0. An exception from setItemValue prints every
		// byte and skips the rest.
		this.progress.current = progInf[0];
		try {
			for (int i = 1; i <= progInf.length - 1; i++) {
				this.progress.setItemValue(i - 1, progInf[i]);

			}
		} catch (Exception e) {
			for (int i = 1; i <= progInf.length - 1; i++) {
				System.out.println("Check progInf:" + progInf[i]);
			}
			e.printStackTrace();
		}
	}

	// Map file: width, height, one tile byte per cell, then a count of objects of four bytes each
	private boolean loadMap(String path) {
		// Width and height are signed bytes. A truncated file is reported, the part read so far is
		// kept, and the method still returns true.
		InputStream is = getClass().getResourceAsStream(this.mapPath + path);
		if (is == null) {
			System.out.println("map not found:" + this.mapPath + path);
			return false;
		}
		DataInputStream dataInput = new DataInputStream(is);
		try {
			mapWidth = dataInput.readByte();
			mapHeight = dataInput.readByte();
			// All seven layers are sized before the cells are read, because cell codes 0..2 and
			// 3..9 write into layers 2 and 5.
			layers[0] = new SpriteArray(mapWidth * mapHeight);
			layers[1] = new SpriteArray(mapWidth * mapHeight);
			layers[2] = new SpriteArray(mapWidth * mapHeight);
			layers[3] = new SpriteArray(mapWidth * mapHeight);
			layers[4] = new SpriteArray(mapWidth * mapHeight);
			layers[5] = new SpriteArray(mapWidth * mapHeight);
			layers[6] = new SpriteArray(mapWidth * mapHeight);
			sprites = new Sprite[mapWidth * mapHeight];
			cells = new BlockTile[mapWidth * mapHeight];
			for (int i = 0; i < mapWidth * mapHeight; i++) {
				byte enc = dataInput.readByte();
				// Row-major position; for example, with mapWidth 10, i = 23 gives col 3 and row 2.
				byte col = (byte) (i % mapWidth);
				byte row = (byte) (i / mapWidth);
				cells[i] = new BlockTile(col, row);
				cells[i].canSpread = false;
				// Every cell is registered with the update thread, whatever its code; codes
				// outside 0..9 create only the BlockTile.
				this.updateThread.addTask(cells[i]);
				if ((enc >= 0) && (enc <= 2)) {
					this.gameScreen.repaint();
					// offset always equals i here, because col and row come from i.
					int offset = row * mapWidth + col;
					CounterSprite spawner = new CounterSprite(col, row, enc);
					layers[2].items[offset] = spawner;
				}
				if ((enc >= 3) && (enc <= 9)) {
					DecorTile decor = new DecorTile(col, row, enc);
					layers[5].items[i] = decor;
					sprites[i] = decor;
				}
			}
			// Each object takes four bytes: type, variant, col and row. The count is a signed
			// byte.
			int objectsCount = dataInput.readByte();
			for (int i = 0; i < objectsCount; i++) {
				byte type = dataInput.readByte();
				byte variant = dataInput.readByte();
				byte col = dataInput.readByte();
				byte row = dataInput.readByte();
				int offset = row * mapWidth + col;
				Sprite sprite = createSprite(type, variant, col, row);
				// createSprite has already placed the sprite in its layer. sprites records it only
				// when the cell is still empty, so a decor tile or an earlier object keeps the
				// slot.
				if ((sprite != null) && (sprites[offset] == null)) {
					sprites[offset] = sprite;

				}
			}
		} catch (EOFException e) {
			System.out.println("error:" + e);
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try { dataInput.close(); } catch (IOException e) {}
		}
		return true;
	}

	private Sprite createSprite(byte type, byte variant, byte col,
			byte row) {
		Sprite sprite = null;
		// Types 3 and 5 return null. Type 3 only sets spawn, and type 5 creates nothing. Unknown
		// types get a plain Sprite on layer 3.
		switch (type) {
			case 0:
				sprite = new AnimatedSprite(col, row, variant);
				sprite.setRenderer(renderer);
				layers[1].items[(row * mapWidth + col)] = sprite;
				break;
			case 1:
				sprite = new ColorSprite(col, row, variant);
				sprite.setRenderer(renderer);
				layers[0].items[(row * mapWidth + col)] = sprite;
				break;
			case 3:
				spawn = new Event(col, row);
				break;
			case 2:
				// Type 2 needs cells to exist: the cell under the sprite joins pipes and gets one
				// onTick call right away.
				sprite = new BlinkSprite(col, row, variant);
				updateThread.addTask(sprite);
				int offset = row * mapWidth + col;
				pipes.addElement(cells[offset]);
				cells[offset].onTick();
				layers[4].items[offset] = sprite;
				break;
			case 4:
				sprite = new ArrowSprite(col, row, variant, this);
				sprite.setRenderer(renderer);
				layers[0].items[(row * mapWidth + col)] = sprite;
				break;
			case 5:
				break;
			case 7:
				sprite = new StatusCode(col, row, variant);
				layers[6].items[(row * mapWidth + col)] = sprite;
				break;
			case 6:
				sprite = new ByteRecord(col, row, variant);
				sprite.setRenderer(renderer);
				layers[3].items[(row * mapWidth + col)] = sprite;
				break;
			case 8:
				sprite = new ToggleSprite(col, row, variant);
				updateThread.addTask(sprite);
				layers[3].items[(row * mapWidth + col)] = sprite;
				break;
			default:
				sprite = new Sprite(col, row);
				layers[3].items[(row * mapWidth + col)] = sprite;
		}
		return sprite;

	}

	private void saveProgress() {
		// Record layout matches loadEpisodes: episode values from toBytes start at offset 1, and
		// byte 0 is current cast to a byte. Values {4, 0} with current 1 produce {1, 4, 0}.
		byte[] curProgress = new byte[this.progress.size() + 1];
		System.arraycopy(this.progress.toBytes(), 0, curProgress, 1, this.progress.toBytes().length);
		curProgress[0] = ((byte) this.progress.current);
		try {
			this.progressStore.setRecord(1, curProgress, 0, curProgress.length);
		} catch (InvalidRecordIDException e) {
			System.out.println("InvalidRecordIDException:не верный id" + e);
		} catch (RecordStoreFullException e) {
			System.out.println("RecordStoreFullException:");
		} catch (RecordStoreNotOpenException e) {
			System.out.println("RecordStoreNotOpenException:");
		} catch (RecordStoreException e) {
			System.out.println("RecordStoreException:" + e);
		}
	}

	private static void configurePlayScreen() {
		// Tile width 16 gives scale 4, 24 gives 6, and any other width falls back to 4.
		switch (tileSize) {
			case 16:
				Layout.scale = 4;
				break;
			case 24:
				Layout.scale = 6;
				break;
			default:
				Layout.scale = 4;
		}
	}

	public final void applySound(byte[] options) {
		// A nonzero byte 0 turns sound on. playMenuMusic always stops the current player first, so
		// switching sound off silences it at once.
		soundOn = options[0] != 0;
		playMenuMusic();
	}

	private static InputStream openMusic(int track) {
		InputStream stream;
		// Track 1 is the intro, 2 the game and 3 the menu; any other number also opens the menu
		// tune.
		if (track == 2) {
			stream = instance.getClass().getResourceAsStream(
					"/sound/Game.mid");
		} else if (track == 3) {
			stream = instance.getClass().getResourceAsStream(
					"/sound/Menu.mid");
		} else if (track == 1) {
			stream = instance.getClass().getResourceAsStream(
					"/sound/Intro.mid");
		} else {
			stream = instance.getClass().getResourceAsStream(
					"/sound/Menu.mid");
		}
		return stream;
	}

	public static void playMusic(final int position, final int[] tracks) {
		// The previous player is always stopped first. The listener receives the position and the
		// track list, and the player is prefetched before it starts.
		stopMusic();
		if (soundOn) {
			try {
				player = Manager.createPlayer(
						openMusic(tracks[position]), "audio/midi");
				player.addPlayerListener(new MidiEndListener(position, tracks));
				player.prefetch();
				player.start();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}

	public static void stopMusic() {
		// player is set to null only when stop and close both succeed.
		if (player != null) {
			try {
				player.stop();
				player.close();
				player = null;
			} catch (MediaException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void playMenuMusic() {
		int[] tracks = new int[]{3};
		playMusic(0, tracks);
	}

	private void playGameMusic() {
		int[] tracks = new int[]{2};
		playMusic(this.trackIndex, tracks);
	}

	private void playIntroMusic() {
		int[] tracks = new int[]{1};
		playMusic(this.trackIndex, tracks);
	}

	private void switchState(int state) {
		// A repeated state does nothing, so the running track is not restarted. States 2 and 4
		// play nothing but are still recorded, so a later switch to 0, 1 or 3 starts music again.
		if (this.currentState != state) {
			this.currentState = state;
			switch (this.currentState) {
				case 0:
					playMenuMusic();
					return;
				case 1:
					this.playGameMusic();
					return;
				case 2:
				case 4:
				default:
					return;
				case 3:
					this.playIntroMusic();
			}
		}
	}

	public GameMidlet(Display display, Midlet midlet) {

		this.mapPath = "/map/";
		this.messages = new Vector();
		this.currentState = 2;
		this.inGame = false;
		// The store names are fixed; a different name opens a different store, so existing
		// progress and options would not be found.
		this.progressStoreName = "StoredLeve114";
		this.optionsStoreName = "Option114";
		this.optionsSize = 3;
		this.updateThread = new UpdateThread();
		this.index = 0;
		this.trackIndex = 0;
		GameMidlet.instance = this;

		// Both stores must be open before loadEpisodes, which reads the progress record.
		this.progressStore = loadStore(this.progressStoreName);
		this.optionsStore = loadStore(this.optionsStoreName);
		this.loadEpisodes();
		this.midlet = midlet;

		loadImages();

		// The first splash shows images[83] with no controller while this thread sleeps 3000 ms.
		this.logoScreen = new SplashCanvas(83, null);
		this.display = display;
		this.display.setCurrent(this.logoScreen);
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Depends on loadImages having filled images[0], and must run before configurePlayScreen
		// reads tileSize.
		GameMidlet.tileSize = GameMidlet.images[0].getWidth();

		this.playScreen = new Layout(this);
		this.keyHandler = new KeyHandler(this);
		configurePlayScreen();
		this.effects = new Score();

		this.activeScreen = new ScrollMenu(this, 5);
		this.loadScreen = new ScrollMenu(this, 6);
		this.briefingScreen = new BriefingScreen(this);
		this.helpScreen = new HelpScreen(this);

		this.helpTextScreen = new HelpTextScreen(this, 1);
		new TitleScreen(this);

		this.levelSelectScreen = new MenuScreen(this);

		this.gameScreen = new GameView(this);
		this.mapScreen = new LevelMenu(this, 3, this.progress);
		this.loadMessages();
		// The second splash gets this controller and images[35]; per onHome's comment, it calls
		// onHome when its time is up.
		this.logoScreen = new SplashCanvas(35, this);
		this.logoScreen.bgColor = 16777215;
		display.setCurrent(this.logoScreen);
		this.scoreScreen = new ScoreScreen(this, 2);
	}

	/**
	 * Opens the store, creating it if needed; returns null on any record store error.
	 */
	private static RecordStore openStore(String name) {

		try {
			return RecordStore.openRecordStore(name, true);
		} catch (RecordStoreNotFoundException e) {
		} catch (RecordStoreException e) {
		}
		return null;
	}

	/**
	 * Opens only an existing store. A missing store is created and seeded by createStore, and
	 * other errors give null.
	 */
	private RecordStore loadStore(String name) {

		try {
			return RecordStore.openRecordStore(name, false);
		} catch (RecordStoreNotFoundException e) {
			return createStore(name);
		} catch (RecordStoreException e) {
		}

		return null;
	}

	private RecordStore createStore(String name) {
		RecordStore rs = openStore(name);
		// name is compared by reference, which matches because the constructor passes these same
		// field Strings. The progress record starts as one zero byte. The options record starts
		// with optionsSize bytes, byte 2 set to 1 and byte 0 zero, so sound starts off.
		if (name == progressStoreName) {
			byte[] progressRecord = new byte[1];
			progressRecord[0] = 0;
			addRecord(rs, progressRecord);

		}
		if (name == optionsStoreName) {
			byte[] optionsRecord = new byte[this.optionsSize];
			optionsRecord[2] = 1;
			addRecord(rs, optionsRecord);
		}
		return rs;

	}

	public final byte[] readOptions() {
		return readRecord(this.optionsStore, 1);
	}

	/**
	 * Returns null on any record store error; callers then receive null instead of a record.
	 */
	private static byte[] readRecord(RecordStore store, int recordNumber) {

		try {
			return store.getRecord(recordNumber);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}

		return null;
	}

	private static void addRecord(RecordStore store, byte[] data2write) {

		try {
			// Appends a record; in a newly created store, the first record gets ID 1, which
			// readRecord and writeRecord use.
			store.addRecord(data2write, 0, data2write.length);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	private static void writeRecord(RecordStore store, int rId,
			byte[] data2write) {

		try {
			// Replaces the whole record rId; errors are printed and the old record stays.
			store.setRecord(rId, data2write, 0, data2write.length);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	public final void writeOptions(byte[] data2write) {
		writeRecord(this.optionsStore, 1, data2write);
	}
}
