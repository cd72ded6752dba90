/*
 * A rectangular widget at x, y with a width and height that holds one kind of content, chosen by
 * contentType: 0 for system-font text, 1 for an image, 2 for a BitmapText. The constructors turn
 * an anchor point into the top-left corner through alignX and alignY (placeX, placeY). They then
 * compute content offsets that centre the content in the box. paint draws a frame chosen by state
 * and then the content. press, release and activate set state, and activate also calls onAction,
 * which subclasses override.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Button
{
  /**
   * ScrollMenu uses defaultMargin as each button's width and defaultGap as its height.
   */
  public static int defaultGap = 19;
  public static int defaultMargin = 90;
  public String text;
  public Image image;
  public int x;
  public int y ;
  public int width;
  public int height;
  public int contentOffsetX = 0;
  public int contentOffsetY;
  /**
   * release sets 0, activate sets 1 and press sets 2; paint picks the frame from this value.
   */
  public int state = 0;

  public int alignX = 5;
  public int alignY = 2;
  public BitmapText bitmapText;
  public int contentType;

  /**
   * alignX 6 treats positionX as the right edge, 5 as the centre and 4 as the left edge; any other
   * value leaves x unchanged. Example: width 90, position 120 and alignX 5 give x 75.
   */
  public final void placeX(int positionX) 
  {
    switch (alignX) 
    {
    case 6:
      this.x = (positionX - this.width);
      break;
    case 5:
      this.x = (positionX - this.width / 2);
      break;
    case 4:
      this.x = positionX;
    }
  }

  /**
   * alignY 1 treats positionY as the top, 2 as the centre and 3 as the bottom; any other value
   * leaves y unchanged.
   */
  public final void placeY(int positionY) 
  {
    switch (alignY) {
    case 1:
      this.y = positionY;
      break;
    case 2:
      this.y = (positionY - this.height / 2);
      break;
    case 3:
      this.y = (positionY - this.height);
    }
  }

  /**
   * Undoes the offset that placeY applied under the current alignment, so y returns to the anchor,
   * then stores the new alignment without placing again. Example: height 19 centred at 50 gives y
   * 41; setAlignY(1) adds 9, giving 50, which is the top-aligned position.
   */
  public final void setAlignY(int aligment)
  {
    switch (alignY) 
    {
    case 2:
      this.y += this.height / 2;
      break;
    case 3:
      this.y += this.height;
    }

    this.alignY = aligment;
  }

  public Button(Image image, int positionX, int positionY, int paddingX, int paddingY)
  {
    this(image, positionX, positionY, paddingX, paddingY, 5, 2);
  }

  public Button(Image image, int positionX, int positionY, int paddingX, int paddingY, int aligmentX, int aligmentY) 
  {
    this.contentType = 1;
    this.alignX = aligmentX;
    this.alignY = aligmentY;
    // Width -1 takes the image's own width.
    if (paddingX == -1)
      this.width = image.getWidth(); else {
      this.width = paddingX;
    }this.height = paddingY;
    placeX(positionX);
    placeY(positionY);
    this.image = image;
    setImage(this.image);
  }
  public Button(BitmapText text, int positionX, int positionY, int paddingX, int paddingY, int aligmentX, int aligmentY) {
    this.contentType = 2;
    this.alignX = aligmentX;
    this.alignY = aligmentY;
    // Width -1 takes the bitmap text's full width.
    if (paddingX == -1)
      this.width = text.getTextWidth(); else {
      this.width = paddingX;
    }this.height = paddingY;
    placeX(positionX);
    placeY(positionY);
    setBitmapText(text);
  }

  public Button(String text, int positionX, int positionY, int paddingX, int paddingY)
  {
    this(text, positionX, positionY, paddingX, paddingY, 5, 2);
  }

  public Button(String text, int positionX, int positionY, int paddingX, int paddingY, int aligmentX, int aligmentY)
  {
    this.contentType = 0;

    this.alignX = aligmentX;
    this.alignY = aligmentY;

    // Width -1 takes the default font's width of the text.
    if (paddingX == -1) this.width = Font.getDefaultFont().stringWidth(text); else {
      this.width = paddingX;
    }this.height = paddingY;

    placeX(positionX);
    placeY(positionY);
    setText(text);
  }

  public final void setImage(Image image)
  {
    this.image = image;
    // Offsets centre the image in the box, so width and height must already be set: a 90 by 19 box
    // with a 40 by 11 image gives offsets 25 and 4.
    this.contentOffsetX = ((this.width - image.getWidth()) / 2);
    this.contentOffsetY = ((this.height - image.getHeight()) / 2);
    this.contentType = 1;
  }

  public final void setText(String text)
  {
    this.text = text;
    // Text is centred horizontally only, using one pixel less than its font width, and drawn at
    // the top edge. Example: width 90 and string width 41 give (90 - 40) / 2 = 25.
    this.contentOffsetX = ((this.width - (Font.getDefaultFont().stringWidth(text) - 1)) / 2);
    this.contentType = 0;
    this.contentOffsetY = 0;
  }

  public final void setBitmapText(BitmapText text)
  {
    this.contentType = 2;
    this.bitmapText = text;
    this.contentOffsetX = ((this.width - text.getTextWidth()) / 2);
    // Bitmap text is centred on both axes, using its charHeight for the vertical offset.
    this.contentOffsetY = ((this.height - text.charHeight) / 2);
  }
  public final void setLabel(String label) {
    setText(label);
  }
  public final void setIcon(Image icon) {
    setImage(icon);
  }

  public final void drawBitmapText(Graphics g) {
    if (bitmapText != null)
      this.bitmapText.drawIndices(g, this.x + this.contentOffsetX, this.y + this.contentOffsetY); 
  }
  public final void drawImageContent(Graphics g) { g.drawImage(this.image, this.x + this.contentOffsetX, this.y + this.contentOffsetY, Graphics.TOP | Graphics.LEFT); } 
  public final void drawTextContent(Graphics g) { g.setColor(0);
    g.drawString(this.text, this.x + this.contentOffsetX, this.y + this.contentOffsetY, Graphics.TOP | Graphics.LEFT); } 
  /**
   * A contentType outside 0 to 2 draws no content.
   */
  public final void drawContent(Graphics g) { switch (contentType) {
    case 1:
      drawImageContent(g);
      break;
    case 0:
      drawTextContent(g);
      break;
    case 2:
      drawBitmapText(g);
    }
  }

  /**
   * States 1 and 2 draw drawRaisedFrame, while 0 and any other value draw drawPressedFrame. The
   * content is painted last so it sits on top of the frame's fill.
   */
  public void paint(Graphics g) {
    switch (this.state) {
    case 0:
      drawPressedFrame(g);
      break;
    case 1:
      drawRaisedFrame(g);
      break;
    case 2:
      drawRaisedFrame(g);
      break;
    default:
      drawPressedFrame(g);
    }
    drawContent(g);
  }
  public void onKey(int key)  {  }

  /**
   * Draws black outer and inner outlines, a coloured ring between them and an inner fill.
   * drawPressedFrame draws nearly the same shape with the ring and fill colours swapped.
   */
  public void drawRaisedFrame(Graphics g)
  {
    g.setColor(0);
    g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
    g.drawRect(this.x + 2, this.y + 2, this.width - 4 - 1, this.height - 5);
    g.fillRect(this.x + 3, this.y + 3, this.width - 1, this.height - 2);
    g.setColor(16718883);
    g.drawRect(this.x + 1, this.y + 1, this.width - 2 - 1, this.height - 3);
    g.setColor(16777215);
    g.fillRect(this.x + 3, this.y + 3, this.width - 5 - 1, this.height - 6);
  }

  public final void drawPressedFrame(Graphics g)
  {
    g.setColor(0);
    g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
    g.drawRect(this.x + 2, this.y + 2, this.width - 4 - 1, this.height - 5);
    g.fillRect(this.x + 3, this.y + 3, this.width - 1, this.height - 1);
    g.setColor(16777215);
    g.drawRect(this.x + 1, this.y + 1, this.width - 2 - 1, this.height - 3);
    g.setColor(16718883);
    g.fillRect(this.x + 3, this.y + 3, this.width - 5 - 1, this.height - 6);
  }

  public final void release() { this.state = 0; }

  public final void press() {
    this.state = 2;
  }

  /**
   * The state becomes 1 before onAction runs, so an override sees the button already active.
   */
  public final void activate() {
    this.state = 1;
    onAction();
  }
  /**
   * Only prints; each menu button subclass overrides it.
   */
  public void onAction() { System.out.println("ButAction:"); }
}
