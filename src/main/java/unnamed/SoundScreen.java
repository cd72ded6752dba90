/*
 * Two-button screen that writes a sound choice into the first options byte. The buttons use
 * bitmap-font labels and the same key bindings as the menu screen: left soft key or key 1, right
 * soft key or key 3. On release, the chosen value, 1 or 0, is stored in the options read at
 * construction, written back, applied, and the main menu is shown.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** The sound settings screen — toggles sound data between "on" (1) and "off" (0). */
public final class SoundScreen extends GameScreen {

    private byte[] soundData;

    public final void initialize() {
        items = new Button[itemCount];

        // Labels use font image 56; widths come from images 113 and 114 plus 8, not from the text.
        BitmapText onLabel = new BitmapText("вкл");
        onLabel.setFontImage(GameMidlet.images[56]);
        items[0] = new Button(onLabel, 0,
            percentHeight(offsetY),
            GameMidlet.images[113].getWidth() + 8,
            Button.defaultGap,
            4,
            3
        );

        BitmapText offLabel = new BitmapText("выкл");
        offLabel.setFontImage(GameMidlet.images[56]);
        items[1] = new Button(offLabel, getWidth(),
            percentHeight(offsetY),
            GameMidlet.images[114].getWidth() + 8,
            Button.defaultGap,
            6,
            3
        );
    }

    /** Draws the prompt in the centre of the screen. */
    public final void paintOverlay(Graphics g) {
        // Builds the prompt text and its button frame on every repaint, centred on the screen and
        // 8 pixels wider than the text.
        BitmapText prompt = new BitmapText("Включить звук");
        Button promptPad = new Button(prompt,
            getWidth() / 2,
            getHeight() / 2,
            prompt.getTextWidth() + 8,
            Button.defaultGap,
            5,
            2
        );
        promptPad.paint(g);
    }

    public SoundScreen(GameMidlet game) {
        super(game, 2, 20, 100, 120, 0);
        items[0].release();
        // Read once here; only element 0 is changed later, and the other bytes are written back as
        // they were read.
        soundData = game.readOptions();
    }

    public final void keyPressed(int keyCode) {
        int key = GameMidlet.config.translateKey(keyCode, this);
        if (GameMidlet.config.isLeftSoftKey(key)  || key == KeyMapper.getKey1()) items[0].press();
        if (GameMidlet.config.isRightSoftKey(key) || key == KeyMapper.getKey3()) items[1].press();
        repaint();
    }

    public final void keyReleased(int keyCode) {
        int key = GameMidlet.config.translateKey(keyCode, this);

        if (GameMidlet.config.isLeftSoftKey(key) || key == KeyMapper.getKey1()) {
            items[0].release();
            items[0].onAction();
            game.showMainMenu();
            // The byte is changed before writeOptions and applySound, so both see the new value.
            soundData[0] = 1;   // sound on
            game.writeOptions(soundData);
            game.applySound(soundData);
            game.showMainMenu();
        }
        if (GameMidlet.config.isRightSoftKey(key) || key == KeyMapper.getKey3()) {
            items[1].release();
            items[1].onAction();
            soundData[0] = 0;   // sound off
            game.writeOptions(soundData);
            game.applySound(soundData);
            game.showMainMenu();
        }
        repaint();
    }
}
