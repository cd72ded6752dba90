/*
 * Screen that shows image 87 in the centre and, once setScore is called, a score in a framed white
 * panel under it. It has two buttons bound to the left and right soft keys or keys 1 and 3. A key
 * press only shows the button pressed; the release repaints it and runs its action. The right
 * button calls continueProgress on the game.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** Screen that shows a score below a centred image, with two buttons. */
public final class MenuScreen extends GameScreen {

    public BitmapText scoreLabel;

    // ── Score display ─────────────────────────────────────────────────────────

    public final void setScore(int score) {
        // Each call replaces the label; until the first call, paintOverlay draws no score.
        scoreLabel = new BitmapText(score);
    }

    // ── GameScreen interface ──────────────────────────────────────────────────

    public final void initialize() {
        items = new Button[itemCount];

        items[0] = new ButtonItem(
            GameMidlet.images[113],
            0,
            percentHeight(offsetY),
            GameMidlet.images[113].getWidth() + 8,
            Button.defaultGap,
            game,
            4,
            3
        );

        // Anonymous subclass whose only change is the action run on key release.
        items[1] = new Button(
            GameMidlet.images[114],
            getWidth(),
            percentHeight(offsetY),
            GameMidlet.images[114].getWidth() + 8,
            Button.defaultGap,
            6,
            3
        ) {
            public final void onAction() { game.continueProgress(); }
        };
    }

    public final void paintOverlay(Graphics g) {
        g.drawImage(
            GameMidlet.images[87],
            getWidth() / 2,
            getHeight() / 2,
            Graphics.HCENTER | Graphics.VCENTER
        );

        if (scoreLabel != null) {
            // Centres the text horizontally and puts it 5 pixels below the bottom edge of the
            // centred image.
            int sx = getWidth() / 2 - scoreLabel.getTextWidth() / 2;
            int sy = getHeight() / 2 + GameMidlet.images[87].getHeight() / 2 + 5;
            drawPanel(g, sx, sy, scoreLabel.getTextWidth(), scoreLabel.charHeight);
            scoreLabel.drawIndices(g, sx, sy);
        }
    }

    /** Draws nested rectangle borders around a white fill,
     *  used as backing for the score display. */
    private static void drawPanel(Graphics g, int cx, int cy, int w, int h) {
        // The panel reaches 5 pixels past the text on each side, e.g. text 40 by 8 gives a 50 by
        // 18 frame.
        int x = cx - 5;
        int y = cy - 5;
        int width  = w + 10;
        int height = h + 10;

        g.setColor(0x000000);
        g.drawRect(x,     y,     width - 1,     height - 1);
        // Two black rings with a blue ring between them, then a white fill from offset 3 inward.
        g.drawRect(x + 2, y + 2, width - 4 - 1, height - 5);

        g.setColor(0x555dcf);
        g.drawRect(x + 1, y + 1, width - 2 - 1, height - 3);

        g.setColor(0xffffff);
        g.fillRect(x + 3, y + 3, width - 5 - 1, height - 6);
    }

    // ── Constructor ───────────────────────────────────────────────────────────

    public MenuScreen(GameMidlet midlet) {
        super(midlet, 2, 20, 100, 120, 0);
        // Sets the first button to its released state before any key arrives.
        items[0].release();
    }

    // ── Input dispatch ────────────────────────────────────────────────────────

    public final void keyPressed(int keyCode) {
        int key = GameMidlet.config.translateKey(keyCode, this);

        if (GameMidlet.config.isLeftSoftKey(key) || key == KeyMapper.getKey1()) items[0].press();
        if (GameMidlet.config.isRightSoftKey(key) || key == KeyMapper.getKey3()) items[1].press();

        repaint();
    }

    public final void keyReleased(int keyCode) {
        int key = GameMidlet.config.translateKey(keyCode, this);

        if (GameMidlet.config.isLeftSoftKey(key) || key == KeyMapper.getKey1()) {
            items[0].release();
            // Actions fire on release, so holding a key shows the pressed button without acting.
            items[0].onAction();
        }
        if (GameMidlet.config.isRightSoftKey(key) || key == KeyMapper.getKey3()) {
            items[1].release();
            items[1].onAction();
        }

        repaint();
    }
}
