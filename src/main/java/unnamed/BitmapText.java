/*
 * Draws monospaced text from a single font strip image, where each glyph of the fixed character
 * string below fills one equal-width cell, left to right. Text is first turned into cell indices
 * by charIndex and toCharIndices. Each cell is then drawn by clipping to it and shifting the strip
 * into place (drawGlyph). The constructor builds the indices before it takes its font from
 * GameMidlet.images[44].
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BitmapText
{
    public int charWidth = 8;
    public int charHeight = 11;
    public Image fontImage = null;

    public int[] charIndices;
    /**
     * Cell drawn for any character not found in the glyph string.
     */
    private static int unknownCharIndex = 20;

    public BitmapText(String str)
    {
      this.charIndices = toCharIndices(str);
      setFontImage(GameMidlet.images[44]);
    }

    public void setFontImage(Image image)
    {
      if (image == null) {
        return;
      }
      this.charHeight = image.getHeight();
      // The cell width is the strip width divided by the number of glyphs in the string, so the
      // strip must hold one cell per glyph in this order. A null image keeps the 8 by 11 defaults.
      this.charWidth = (image.getWidth() / "!\"#$%&\'()*+,-./:;<=>?0123456789AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZzАаБбВвГгДдЕеЖжЗзИиЙйКкЛлМмНнОоПпРрСсТтУуФфХхЦцЧчШшЩщЪъЫыЬьЭэЮюЯя ".length());
      this.fontImage = image;
    }

    public BitmapText(int number) {
      this(Integer.toString(number));
    }

    public final int getTextWidth()
    {
      // All glyphs are the same width: 5 indices at charWidth 8 give 40.
      return charIndices.length * charWidth;
    }

    public void drawIndices(Graphics g, int indexX, int indexY)
    {
      // drawGlyph leaves the clip on the last cell, so the caller's clip is saved here and
      // restored after the loop.
      int prevClipX = g.getClipX();
      int prevClipY = g.getClipY();
      int prevClipWidth = g.getClipWidth();
      int prevClipHeight = g.getClipHeight();
      for (int i = 0; i < charIndices.length; i++)
        drawGlyph(g, charIndices[i], indexX + charWidth * i, indexY);
      g.setClip(prevClipX, prevClipY, prevClipWidth, prevClipHeight);
    }
    public final void drawGlyph(Graphics g, int charIndex, int indexX, int indexY) {
      g.setClip(indexX, indexY, charWidth, fontImage.getHeight());
      // Only the clipped cell shows: with charWidth 8, index 3 and x 100, the strip starts at 76,
      // so cell 3 covers 100 to 107.
      g.drawImage(fontImage, indexX - charIndex * charWidth, indexY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Unlike drawIndices, this maps characters on every call and leaves the clip on the last
     * glyph's cell.
     */
    public final void drawString(Graphics g, String str, int indexX, int indexY) {
      for (int i = 0; i < str.length(); i++) {
        int index = charIndex(str.charAt(i));
        drawGlyph(g, index, indexX + i * charWidth, indexY);
      }
    }

    public static int charIndex(int ch)
    {
      // The font has no Ё/ё, so they are drawn as Е/е.
      int mapped;
      switch (ch) {
      case 1025:
        mapped = 1045;
        break;
      case 1105:
        mapped = 1077;
        break;
      default:
        mapped = ch;
      }

      int index = "!\"#$%&\'()*+,-./:;<=>?0123456789AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZzАаБбВвГгДдЕеЖжЗзИиЙйКкЛлМмНнОоПпРрСсТтУуФфХхЦцЧчШшЩщЪъЫыЬьЭэЮюЯя ".indexOf(mapped);
      if (index == -1) {
        index = unknownCharIndex;
      }
      return index;
    }

    private static int[] toCharIndices(String text)
    {
      // Null text gives an empty index array, so the width is 0 and nothing is drawn.
      if (text == null) {
        text = "";
      }
      int[] charIndices = new int[text.length()];
      for (int i = 0; i < text.length(); i++) {
        charIndices[i] = charIndex(text.charAt(i));
      }
      return charIndices;
    }
}
