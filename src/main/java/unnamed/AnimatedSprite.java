/*
 * A map sprite with an open and a closed state that slides its image offset between two positions
 * on its own thread. The flags byte gives its colour, its orientation and its starting state. The
 * colour picks the icon, the minimap colour and which GameMidlet colour vector the sprite joins.
 * toggle only records a direction and raises moving. The run loop polls these, steps the offset
 * every 60 ms until the target is reached, then idles at 40 ms until enabled is cleared. The open
 * state is mirrored into the BlockTile at the same map index.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite extends Sprite implements Runnable {
  /**
   * True while in the open state; toggle flips it before the slide finishes, so it reports the
   * target state, not the current offset.
   */
  private boolean open;
  private byte colorType;
  private byte orientation;
  private Thread thread;
  /**
   * Pixels moved per 60 ms tick: 2 from the constructor, lowered to 1 by setupSpeeds only for
   * 16-pixel tiles.
   */
  private byte speed;
  /**
   * 1 to 4 select slide up, down, right or left in run; it stays 0 until the first slide, and the
   * run loop ignores 0.
   */
  private byte animState;
  /**
   * Tile at the same map index, looked up once in the constructor.
   */
  private BlockTile cell;
  /**
   * Largest vertical offset, the open position for orientation 0; travel is the horizontal slide
   * distance and lowerLimit the closed vertical offset, all set per tile size by setupSpeeds.
   */
  private int upperLimit;
  private int travel;
  private int lowerLimit;
  /**
   * Set by the slide methods and cleared by run once the target is reached; while true the run
   * loop ticks every 60 ms instead of 40.
   */
  private boolean moving;

  /**
   * For a 4-pixel cell, orientation 0 draws a one-pixel line on the cell's bottom row and
   * orientation 1 draws one on its left column.
   */
  private void paintBar4(Graphics g, int x, int y) {
    if (this.orientation == 0) {
      g.setColor(this.color);
      g.fillRect(x, y + 3, Layout.scale, 1);
    }

    if (this.orientation == 1) {
      g.setColor(this.color);
      g.fillRect(x, y, 1, Layout.scale);
    }
  }

  /**
   * Same as paintBar4 for 6-pixel cells, with the horizontal line on row 5, the bottom one.
   */
  private void paintBar6(Graphics g, int x, int y) {
    if (this.orientation == 0) {
      g.setColor(this.color);
      g.fillRect(x, y + 5, Layout.scale, 1);
    }

    if (this.orientation == 1) {
      g.setColor(this.color);
      g.fillRect(x, y, 1, Layout.scale);
    }
  }

  /**
   * For 8-pixel cells the bar is two pixels thick, on rows 6-7 or columns 0-1.
   */
  private void paintBar8(Graphics g, int x, int y) {
    if (this.orientation == 0) {
      g.setColor(this.color);
      g.fillRect(x, y + 6, Layout.scale, 2);
    }

    if (this.orientation == 1) {
      g.setColor(this.color);
      g.fillRect(x, y, 2, Layout.scale);
    }
  }

  @Override
  public final void paintScaled(Graphics g, int x, int y) {
    // When open, the minimap shows only a thin bar along the cell instead of a filled square;
    // sizes other than 4, 6 and 8 fall back to the 4-pixel bar.
    if (this.open) {
      switch (Layout.scale) {
        case 4:
          this.paintBar4(g, x, y);
          return;
        case 6:
          this.paintBar6(g, x, y);
          return;
        case 8:
          this.paintBar8(g, x, y);
          return;
        default:
          this.paintBar4(g, x, y);
          return;
      }
    } else {
      g.setColor(this.color);
      g.fillRect(x, y, Layout.scale, Layout.scale);
    }
  }

  /**
   * Each slide method only records a direction and raises moving; the thread started in the
   * constructor does the movement.
   */
  private void slideUp() {
    this.animState = 1;
    this.moving = true;
  }

  private void slideDown() {
    this.animState = 2;
    this.moving = true;
  }

  private void slideRight() {
    this.animState = 3;
    this.moving = true;
  }

  private void slideLeft() {
    this.animState = 4;
    this.moving = true;
  }

  /**
   * Sets open and starts sliding toward the open offset, then marks the tile under it as not
   * spreading.
   */
  private void activate() {
    this.open = true;
    // Vertical sprites open by sliding down toward upperLimit, horizontal ones by sliding left to
    // -travel.
    if (this.orientation == 0) {
      this.slideDown();
    } else {
      this.slideLeft();
    }

    // The tile's canSpread is always the inverse of open, here and in the constructor.
    this.cell.canSpread = false;
  }

  /**
   * Mirror of activate: it slides back to the closed offset and lets the tile spread again.
   */
  private void deactivate() {
    this.open = false;
    if (this.orientation == 0) {
      this.slideUp();
    } else {
      this.slideRight();
    }

    this.cell.canSpread = true;
  }

  /**
   * Can be called mid-slide; the new direction replaces the old one and the slide continues from
   * the current offset.
   */
  public final void toggle() {
    if (this.open) {
      this.deactivate();
    } else {
      this.activate();
    }
  }

  @Override
  public final void onInit() {
    // Flags: bits 5-7 colour, bit 4 orientation, bit 3 initial state.
    this.colorType = (byte) ((this.flags & 224) >> 5);
    // For example flags 88 (binary 0101 1000) give colour 2, orientation 1 and bit 3 set, so the
    // sprite starts closed.
    this.orientation = (byte) ((this.flags & 16) >> 4);
    byte initialBit = (byte) ((this.flags & 8) >> 3);
    // A clear bit 3 starts the sprite open at its open offset, so the bit means closed, not open.
    if (initialBit == 0) {
      this.open = true;
      this.applyOpen();
    } else {
      this.open = false;
      this.applyClosed();
    }
  }

  /**
   * Runs once, from Sprite's constructor via loadImage. Besides returning the icon, it sets the
   * minimap colour and adds this sprite to the GameMidlet vector for its colour. Colour types
   * above 4 keep icon 5 and the default white colour, and join no vector.
   */
  @Override
  public final int getIconIndex() {
    int icon = 5;
    switch (this.orientation) {
      case 0:
        switch (this.colorType) {
          case 0:
            icon = 13;
            this.color = 16711680;
            GameMidlet.redDoors.addElement(this);
            break;
          case 1:
            icon = 11;
            this.color = 65280;
            GameMidlet.greenDoors.addElement(this);
            break;
          case 2:
            icon = 10;
            this.color = 255;
            GameMidlet.blueDoors.addElement(this);
            break;
          case 3:
            icon = 14;
            this.color = 14013696;
            GameMidlet.yellowDoors.addElement(this);
            break;
          case 4:
            icon = 12;
            this.color = 10027244;
            GameMidlet.purpleDoors.addElement(this);
        }
        break;
      case 1:
        switch (this.colorType) {
          case 0:
            icon = 8;
            this.color = 16711680;
            GameMidlet.redDoors.addElement(this);
            break;
          case 1:
            icon = 6;
            this.color = 65280;
            GameMidlet.greenDoors.addElement(this);
            break;
          case 2:
            icon = 5;
            this.color = 255;
            GameMidlet.blueDoors.addElement(this);
            break;
          case 3:
            icon = 9;
            this.color = 14013696;
            GameMidlet.yellowDoors.addElement(this);
            break;
          case 4:
            icon = 7;
            this.color = 10027244;
            GameMidlet.purpleDoors.addElement(this);
        }
    }

    return icon;
  }

  /**
   * Places the sprite at activate's slide target without animating: orientation 0 at upperLimit,
   * orientation 1 at -travel.
   */
  private void applyOpen() {
    if (this.orientation == 0) {
      this.offsetX = 0;
      this.offsetY = this.upperLimit;
    } else {
      this.offsetX = -this.travel;
      this.offsetY = 0;
    }
  }

  /**
   * Closed positions are lowerLimit for vertical sprites and zero for horizontal ones, the targets
   * of slideUp and slideRight.
   */
  private void applyClosed() {
    if (this.orientation == 0) {
      this.offsetX = 0;
      this.offsetY = this.lowerLimit;
    } else {
      this.offsetX = 0;
      this.offsetY = 0;
    }
  }

  /**
   * Tile sizes other than 16, 24 and 32 leave all three limits at zero.
   */
  private void setupSpeeds() {
    switch (GameMidlet.tileSize) {
      case 16:
        this.upperLimit = 23;
        this.travel = 12;
        this.lowerLimit = 2;
        this.speed = 1;
        break;
      case 24:
        this.upperLimit = 33;
        this.travel = 20;
        this.lowerLimit = 5;
        break;
      case 32:
        this.upperLimit = 48;
        this.travel = 27;
        this.lowerLimit = 4;
        break;
    }
  }

  /**
   * Only horizontal sprites accept an overlay renderer; vertical ones keep it null, so
   * Sprite.paintFlags draws nothing for them.
   */
  @Override
  public final void setRenderer(OverlayRenderer ren) {
    if (this.orientation == 1) super.setRenderer(ren);
  }

  /**
   * Sprite's constructor has already run onInit and getIconIndex before the assignments here.
   */
  public AnimatedSprite(byte col, byte row, byte flags) {
    super(col, row, flags);
    this.speed = 2;
    this.moving = false;
    this.focusable = true;
    this.setupSpeeds();
    // onInit runs again now that setupSpeeds has filled the limits, since the call from Sprite's
    // constructor placed the offsets using zeros.
    this.onInit();
    this.cell = GameMidlet.cells[this.index];
    if (this.open) {
      this.cell.canSpread = false;
    } else {
      this.cell.canSpread = true;
    }

    // Vertical sprites get a clip rectangle as tall as image 10, raised so that its bottom edge
    // sits at row * tileSize plus the height of image 0.
    if (this.orientation == 0) {
      this.screenX = col * GameMidlet.tileSize;
      this.screenY = row * GameMidlet.tileSize - (GameMidlet.images[10].getHeight() - GameMidlet.images[0].getHeight());
      this.width = GameMidlet.tileSize;
      this.height = GameMidlet.images[10].getHeight();
    }

    // One thread per sprite, running until disable clears enabled.
    this.thread = new Thread(this);
    this.thread.start();
  }

  public final boolean isActive() {
    return this.open;
  }

  /**
   * Each tick checks the limit before stepping, so an overshoot smaller than speed is clamped on
   * the following tick. With 32-pixel tiles a vertical opening goes 4, 6, ... 48 in 22 steps and
   * stops on the 23rd tick, about 1.4 s. Disabling takes effect only once a running slide has
   * finished.
   */
  @Override
  public final void run() {
    while (this.enabled) {
      // Moves the sprite one step per tick until it reaches its target offset.
      while (this.moving) {
        switch (this.animState) {
          case 1:
            if (this.offsetY <= this.lowerLimit) {
              this.offsetY = this.lowerLimit;
              this.moving = false;
              break;
            }

            this.offsetY -= this.speed;
            break;
          case 2:
            if (this.offsetY >= this.upperLimit) {
              this.offsetY = this.upperLimit;
              this.moving = false;
              break;
            }

            this.offsetY += this.speed;
            break;
          case 3:
            if (this.offsetX >= 0) {
              this.offsetX = 0;
              this.moving = false;
              break;
            }

            this.offsetX += this.speed;
            break;
          case 4:
            if (this.offsetX <= -this.travel) {
              this.offsetX = -this.travel;
              this.moving = false;
              break;
            }

            this.offsetX -= this.speed;
            break;
          default:
            break;
        }

        try {
          Thread.sleep(60L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }

      try {
        Thread.sleep(40L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
}
