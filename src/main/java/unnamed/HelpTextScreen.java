package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/** Help screen: shows the text of help.txt in a scrollable area. */
public final class HelpTextScreen extends GameScreen {

    private int textX;
    private int scrollY;
    private int maxScroll;
    public WrappedText helpText;

    // ── Scroll measurement ────────────────────────────────────────────────────
    /** The upper scroll limit is the height of the header image. */
    private void loadMaxScroll() {
        maxScroll = GameMidlet.images[99].getHeight();
    }

    // ── GameScreen interface ──────────────────────────────────────────────────

    public final void initialize() {
        // The array has itemCount slots and slot 0 is always filled, so itemCount must be at least
        // 1.
        items = new Button[itemCount];

        // Only one button
        items[0] = new ButtonItem(
            GameMidlet.images[54],
            0,
            getHeight(),
            Button.defaultMargin,
            Button.defaultGap,
            game,
            4,
            3
        );
    }

    public final void paintBackground(Graphics g) {
        g.drawImage(GameMidlet.images[50], 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public final void paintOverlay(Graphics g) {
        // Limit the text height to the area above the button strip
        helpText.maxHeight = maxScroll - scrollY + getHeight() - Button.defaultGap * 2 - maxScroll;
        helpText.drawIndices(g, textX, scrollY);

        // The header image is drawn over the text
        g.drawImage(GameMidlet.images[99], 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    // ── Constructor ───────────────────────────────────────────────────────────

    /** Concatenates all UTF strings left in the stream. */
    public static String readAllUtf(DataInputStream dis) {
        // Each readUTF reads one length-prefixed modified UTF-8 string. On any error the text read
        // so far is kept. A missing resource gives a null stream, whose first call throws and
        // leaves an empty string.
        String text = "";
        try {
            while (dis.available() > 0) {
                text = text + dis.readUTF();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    public HelpTextScreen(GameMidlet game, int itemCount) {
        super(game, itemCount, 100, 100, 0, 0);
        // This must run before scrollY is set, because scrollY starts at maxScroll.
        loadMaxScroll();

        textX = 0;
        // Text starts just below the header image. The header is painted over the text, so text
        // scrolled above it is hidden.
        scrollY = maxScroll;

        // The leading slash looks the file up from the root of the class path, not this class's
        // package.
        InputStream raw = this.getClass().getResourceAsStream("/help.txt");
        DataInputStream dis = new DataInputStream(raw);

        String text = readAllUtf(dis);
        // A failed close is ignored; the text has already been read.
        try { dis.close(); } catch (Exception e) {}
        helpText = new WrappedText(text, getWidth());
        helpText.setFontImage(GameMidlet.images[56]);
        helpText.multiLine = true;
        helpText.alignment = 0;
    }

    // ── Scroll key handlers ───────────────────────────────────────────────────
    public final void onRepeatDown() { showNext(); }
    public final void onRepeatUp()   { showPrevious(); }

    // ── Scroll control ────────────────────────────────────────────────────────
    public final void showPrevious() {
        // Scroll up: increase scrollY (text moves down)
        if (scrollY < maxScroll) scrollY += 5;
    }

    public final void showNext() {
        // Scroll down: decrease scrollY (text moves up) — but only if there's more to read
        helpText.maxHeight = -1;
        // maxHeight -1 is set only while the full text height is measured, then restored below.
        // Scrolling stops once the text bottom is above getHeight() - defaultGap.
        if (scrollY + helpText.getRequiredLines() * helpText.charHeight > getHeight() - Button.defaultGap) {
            scrollY -= 5;
        }
        // This restores the limit that paintOverlay uses, with the new scrollY.
        helpText.maxHeight = maxScroll - scrollY + getHeight() - Button.defaultGap * 2 - maxScroll;
    }
}
