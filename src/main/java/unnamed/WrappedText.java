/*
 * Draws the trimmed text inside maxWidth using the BitmapText font, in one of two modes. With
 * multiLine false, the text is word-wrapped to charsPerLine columns by measureWrapped and
 * drawWrapped. With multiLine true, it is split at '\n' by nextLine, each line is aligned by
 * alignment, and any line longer than charsPerLine is word-wrapped. The measuring and drawing
 * methods share lineCount as the current row and readPos as the read position, and reset both when
 * done. maxHeight -1 means no height limit.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WrappedText extends BitmapText
{
    public String text;

    public int maxWidth;
    public int charsPerLine;
    public int alignment = 0;
    public boolean multiLine;
    public int maxHeight = -1;

    public int readPos = 0;
    public int lineOffsetX = 0;

    public int lineCount = 0;

    /**
     * The BitmapText constructor calls this before text and maxWidth are set, and there the null
     * check returns; later calls recompute charsPerLine from the new glyph width.
     */
    public final void setFontImage(Image image) {
      super.setFontImage(image);
      if (text == null) {
        return;
      }
      this.charsPerLine = (this.maxWidth / charWidth);
      this.text.length();
    }

    public WrappedText(String str, int maxWidth)
    {
      super(str);
      this.text = str.trim();
      this.maxWidth = maxWidth;
      // Example: maxWidth 160 and charWidth 8 give 20 columns.
      this.charsPerLine = (this.maxWidth / charWidth);
      this.text.length();
    }

    public final void drawIndices(Graphics g, int indexX, int indexY)
    {
      int prevClipX = g.getClipX();
      int prevClipY = g.getClipY();
      int prevClipWidth = g.getClipWidth();
      int prevClipHeight = g.getClipHeight();

      // Reset so every draw starts on the top row.
      lineCount = 0;
      this.lineOffsetX = 0;
      if (multiLine)
      {
        drawLines(g, indexX, indexY);
        g.setClip(prevClipX, prevClipY, prevClipWidth, prevClipHeight);
        return;
      }

      drawWrapped(text, g, indexX, indexY);

      g.setClip(prevClipX, prevClipY, prevClipWidth, prevClipHeight);
    }

    public final int getTextHeight()
    {
      if (multiLine) 
      {
        measureLines();
        // In multiLine mode measureLines counts whole lines; otherwise lineCount ends as the index
        // of the last row, so text that fits on one row gives 0.
        return lineCount * charHeight;
      }
      lineCount = 0;
      measureWrapped(text);
      return lineCount * charHeight;
    }

    public final int getRequiredLines()
    {
      if (multiLine) 
      {        
        measureLines();
        return lineCount + 2;        
      }
      lineCount = 0;
      measureWrapped(text);
      return lineCount + 2;
    }

    private void measureWrapped(String str)
    {
      lineOffsetX = 0;
      str = str.trim();
      int wordLength = 0;
      int lineLength = 0;
      boolean run = false;
      int start = 0;
      int end = 0;
      // Rows start at the current lineCount, so in multiLine mode a wrapped line continues below
      // the earlier lines. At the end lineCount holds the last row's index, and the caller steps
      // past it with +1.
      int indexY = lineCount;

      while (!run) {
        // Searching from end + 1 skips the space that ended the previous word, so every later word
        // keeps its leading space, which counts as its gap. With 10 columns, "hello big world"
        // fills 5 and then 9 columns; " world" would reach 15, so it moves to row 1.
        end = str.indexOf(' ', end + 1);
        if (end < 0) {
          run = true;
          end = str.length();
        }
        String word = str.substring(start, end);
        start = end;
        wordLength = word.length();
        // A word that does not fit starts a new row without its leading space.
        if (lineLength + wordLength > charsPerLine) {
          lineLength = word.trim().length();
          indexY++;
          word = word.trim();
        } else {
          lineLength += wordLength;
        }
        // Stops once a row's top would pass maxHeight.
        if ((maxHeight != -1) && (indexY * charHeight > maxHeight)) {
          break;
        }
      }
      lineCount = indexY;
    }

    private void drawWrapped(String str, Graphics g, int indexX, int indexY)
    {
      lineOffsetX = 0;
      str = str.trim();
      int wordLength = 0;
      int lineLength = 0;
      int x = 0;
      boolean run = false;
      int start = 0;
      int end = 0;
      int j = lineCount;

      while (!run) {
        end = str.indexOf(' ', end + 1);
        if (end < 0) {
          run = true;
          end = str.length();
        }
        String word = str.substring(start, end);
        start = end;
        wordLength = word.length();
        if (lineLength + wordLength > charsPerLine) {
          x = 0;
          lineLength = word.trim().length();
          j++;
          word = word.trim();
        } else {
          // x is the word's starting column: the current line length for a continuing word, and 0
          // after a wrap.
          x = lineLength;
          lineLength += wordLength;
        }
        if ((maxHeight != -1) && (j * charHeight > maxHeight)) {
          break;
        }
        drawString(g, word, indexX + x * charWidth, indexY + j * charHeight);
        wordLength = word.length();
      }
      lineCount = j;
    }

    private String nextLine(String str) {
      // Returns null once readPos reaches the end, which ends the loops. A trailing '\n' gives no
      // empty last line, while "a\n\nb" yields "a", "" and "b".
      if (readPos >= str.length()) {
        return null;
      }
      int newLinePos = str.indexOf("\n", readPos);
      if (newLinePos == -1) {
        newLinePos = str.length();
      }
      String line = str.substring(readPos, newLinePos);
      readPos = (newLinePos + 1);
      return line;
    }

    private void measureLines()
    {
      String line;
      lineCount = 0;

      for (line = nextLine(text); line != null; line = nextLine(text)) {
        if (line.length() > charsPerLine) {
          measureWrapped(line);
          lineCount += 1;
          continue;
        }
        if (alignment == 0) {
          lineOffsetX = 0;
        } else if (alignment == 1) {
          // Example: maxWidth 160, 10 characters and charWidth 8 give a centre offset of 40; right
          // alignment gives 80.
          lineOffsetX = ((maxWidth - line.length() * charWidth) / 2);
        } else if (alignment == 2)
          lineOffsetX = (maxWidth - line.length() * charWidth);
        lineCount += 1;
        if ((maxHeight != -1) && (lineCount * charHeight > maxHeight)) {
          break;
        }
      }
      // readPos is reset even after a maxHeight break, so the next pass reads from the start.
      readPos = 0;
    }

    private void drawLines(Graphics g, int indexX, int indexY)
    {
      lineCount = 0;

      for (String line = nextLine(text); line != null; line = nextLine(text)) {
        if (line.length() > charsPerLine) {
          // drawWrapped draws the long line from the current row and leaves lineCount on its last
          // row, which the increment then moves past.
          drawWrapped(line, g, indexX, indexY);
          lineCount += 1;
          continue;
        }
        if (alignment == 0) {
          lineOffsetX = 0;
        } else if (alignment == 1) {
          lineOffsetX = ((maxWidth - line.length() * charWidth) / 2);
        } else if (alignment == 2)
          lineOffsetX = (maxWidth - line.length() * charWidth);
        drawString(g, line, lineOffsetX + indexX, lineCount * charHeight + indexY);
        lineCount += 1;
        if ((maxHeight != -1) && (lineCount * charHeight > maxHeight)) {
          break;
        }
      }
      readPos = 0;
    }
 }
