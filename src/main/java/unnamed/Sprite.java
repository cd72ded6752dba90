/*
 * Base object for a map cell: the constructor derives a linear map index and a pixel rectangle
 * from the column and row, then runs the overridable onInit and getIconIndex hooks before any
 * subclass constructor body. paintSprite draws the image clipped to that rectangle and shifted by
 * offsetX and offsetY, so one wide strip image can show a single frame chosen by the scroll
 * methods. A state bitmask picks which overlay the optional OverlayRenderer draws, and paintScaled
 * dispatches minimap drawing by Layout.scale.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
  public final int index;
  public byte col;
  public byte row;
  public Image image;
  public byte flags;
  public int screenX;
  public int screenY;
  public int width;
  public int height;
  public int offsetX;
  public int offsetY;
  public int count = 1;
  public int selected;
  public int scrollOffset = 0;
  public boolean scrollable = false;
  public boolean visible = true;
  public int color = 16777215;
  public boolean focusable = false;
  public boolean enabled = true;
  /**
   * State bits are grow 1, small 2, hidden 4 and paint 8; flagAll is 31, which also has bit 16
   * that no adder sets, so state reaches flagAll only through resetState.
   */
  private int flagGrow = 1;
  private int flagSmall = 2;
  private int flagHidden = 4;
  public int flagPaint = 8;
  private int flagAll = 31;
  public int state = 0;
  private OverlayRenderer renderer;

  public void resetState() {
    this.state = this.flagAll;
  }

  public void clearState() {
    this.state = 0;
  }

  public final void addFlagGrow() {
    this.state |= this.flagGrow;
  }

  public final void addFlagSmall() {
    this.state |= this.flagSmall;
  }

  public final void addFlagHidden() {
    this.state |= this.flagHidden;
  }

  public final void addFlagPaint() {
    this.state |= this.flagPaint;
  }

  public void setRenderer(OverlayRenderer ren) {
    this.renderer = ren;
  }

  public final void paintSprite(Graphics g) {
    if (!this.visible) {
      return;
    }

    if (this.image == null) {
      return;
    }

    // The clip is left set to the sprite's rectangle when this returns.
    g.setClip(this.screenX, this.screenY, this.width, this.height);
    g.drawImage(this.image, this.screenX + this.offsetX, this.screenY + this.offsetY, Graphics.TOP | Graphics.LEFT);
    this.paintFlags(g);
  }

  public final void paintFlags(Graphics g) {
    if (this.renderer == null) {
      return;
    }

    // All flags set gets the full overlay, otherwise only the paint flag is drawn.
    if (this.state == this.flagAll) {
      this.renderer.paintFull(g, this.screenX, this.screenY);
    } else if ((this.state & this.flagPaint) != 0) {
      this.renderer.paintMarker(g, this.screenX, this.screenY);
    }
  }

  public void paintScaled(Graphics g, int cx, int cy) {
    // Scales other than 6 and 8 use the 4-pixel variant; all three variants draw nothing here.
    switch (Layout.scale) {
      case 4:
        this.paintScale4(g, cx, cy);
        return;
      case 6:
        this.paintScale6(g, cx, cy);
        return;
      case 8:
        this.paintScale8(g, cx, cy);
        return;
      default:
        this.paintScale4(g, cx, cy);
    }
  }

  public void paintScale4(Graphics g, int cx, int cy) {}

  public void paintScale8(Graphics g, int cx, int cy) {}

  public void paintScale6(Graphics g, int cx, int cy) {}

  public int getIconIndex() {
    return 5;
  }

  /**
   * An index of -1 leaves image unchanged, null unless already set, and paintSprite then draws
   * nothing.
   */
  private void loadImage() {
    int index = this.getIconIndex();
    if (index != -1) {
      this.image = GameMidlet.images[index];
    }
  }

  public final void initialize() {
    this.onInit();
    this.loadImage();
  }

  public void onInit() {}

  public Sprite(byte col, byte row, byte flags) {
    // Linear index into the map; for example col 3, row 2 with mapWidth 10 gives 23.
    this.index = row * GameMidlet.mapWidth + col;
    this.col = col;
    this.row = row;
    this.screenX = col * GameMidlet.tileSize;
    this.screenY = row * GameMidlet.tileSize;
    this.width = GameMidlet.tileSize;
    this.height = GameMidlet.tileSize;
    this.offsetX = 0;
    this.offsetY = 0;
    this.flags = flags;
    // initialize calls overridable hooks, so an overriding onInit or getIconIndex sees subclass
    // fields at their default values.
    this.initialize();
  }

  public Sprite(byte col, byte row) {
    this(col, row, (byte) 0);
  }

  public void onTick() {}

  /**
   * The event is ignored, so every message is treated as a tick.
   */
  public void onReceive(Event e) {
    this.onTick();
  }

  public final void disable() {
    this.enabled = false;
  }

  public boolean isActive() {
    return false;
  }

  public final void scrollNext() {
    if (!this.scrollable) {
      return;
    }

    if (this.count == 1) {
      return;
    }

    // Wraps from the last frame, count + scrollOffset - 1, back to scrollOffset: with count 3 and
    // offset 2 the frames are 2, 3, 4, and after 4 comes 2.
    if (this.selected == this.count + this.scrollOffset - 1) {
      this.selected = this.scrollOffset - 1;
    }

    this.scrollTo(this.selected + 1);
  }

  public final void scrollTo(int index) {
    if (this.count == 1) {
      return;
    }

    // Indices from 0 up to count + scrollOffset inclusive are accepted and others are ignored.
    // With 24-pixel tiles, index 3 sets offsetX to -72, showing the fourth tile-wide frame.
    if (index <= this.count + this.scrollOffset && index >= 0) {
      this.selected = index;
      this.offsetX = -this.selected * GameMidlet.tileSize;
    }
  }

  public final void setScroll(boolean scrollable, int count, int selected) {
    this.setScrollRange(scrollable, count, 0, selected);
  }

  public final void setScrollRange(boolean scrollable, int count, int offset, int selected) {
    this.scrollable = scrollable;
    this.count = count;
    this.selected = selected;
    this.scrollOffset = offset;
    // A single-frame sprite shows the frame at offset; others show the selected frame.
    if (count == 1) {
      this.offsetX = -offset * GameMidlet.tileSize;
    } else {
      this.offsetX = -selected * GameMidlet.tileSize;
    }
  }

  public void onUpdate() {}
}
