package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Tile whose icon is chosen by its variant.
 */
public final class DecorTile extends Sprite {

  /** Variant type selecting the icon. */
  private byte variant;


  public DecorTile(byte col, byte row, byte variant) {
    super(col, row, (byte)0);
    this.variant = variant;
    this.color = 0x665B5B;
    this.focusable = true;
    this.initialize();
  }


  /**
   * Marks the cell at this index and returns the icon index for the variant.
   */
  public int getIconIndex() {
    // Side effect: reading the icon marks the block cell at this index as able to spread. It
    // throws if that cell is null.
    GameMidlet.cells[this.index].canSpread = true;
    int iconIndex;

    switch (variant) {
      case 3:
        iconIndex = 3;
        break;
      case 4:
        iconIndex = 4;
        break;
      case 5:
        iconIndex = 27;
        break;
      case 6:
        iconIndex = 29;
        break;
      case 7:
        iconIndex = 30;
        break;
      case 8:
        iconIndex = 26;
        break;
      case 9:
        iconIndex = 28;
        break;
      // Unknown variants fall back to icon 3, the same as variant 3.
      default:
        iconIndex = 3;
        break;
    }

    return iconIndex;
  }


  /**
   * Does nothing for this tile.
   */
  public void resetState() {
  }


  /**
   * Does nothing for this tile.
   */
  public void clearState() {
  }


  /**
   * Paints this tile scaled to the specified position.
   */
  public void paintScaled(Graphics g, int x, int y) {
    g.setColor(color);
    g.fillRect(x, y, Layout.scale, Layout.scale);
  }
}
