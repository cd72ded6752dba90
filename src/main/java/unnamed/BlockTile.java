package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A tile that can trigger adjacent tiles.
 */
public final class BlockTile extends Sprite {

  // ========================================================================
  // Fields - Rendering
  // ========================================================================

  /** Further tile image. */
  public Image frameImage;

  /** Image shown while this tile is activating. */
  public Image normalImage;

  /** Image shown once a spread reaches this tile. */
  public Image litImage;

  /** Further tile images. */
  public Image glowImage, dimImage;

  // ========================================================================
  // Fields - Activation state flags
  // ========================================================================

  /** True if this tile is currently activated. */
  public boolean activating;

  /** When set, a spread reaching this tile marks it pending. */
  public boolean canSpread;

  /** Holds back the end of activation while set. */
  public boolean pendingSpread;

  // ========================================================================
  // Fields - Direction firing flags
  // ========================================================================

  public boolean firingUp;
  public boolean firingDown;
  public boolean firingLeft;
  public boolean firingRight;

  // ========================================================================
  // Fields - Direction triggered flags
  // ========================================================================

  public boolean upTriggered;
  public boolean downTriggered;
  public boolean leftTriggered;
  public boolean rightTriggered;

  // ========================================================================
  // Fields - Direction locked flags
  // ========================================================================

  public boolean upLocked;
  public boolean downLocked;
  public boolean leftLocked;
  public boolean rightLocked;

  // ========================================================================
  // Fields - Animation
  // ========================================================================

  /** Direction-specific animations. */
  public Animation upAnimation;
  public Animation downAnimation;
  public Animation leftAnimation;
  public Animation rightAnimation;

  /** Animation played while the right trigger is set. */
  public Animation idleAnimation;

  /** Animation in progress flag. */
  public boolean animating;

  private long lastTick;
  private long now;
  private int tickInterval = 600;

  // ========================================================================
  // Fields - References
  // ========================================================================

  private BlockTile neighbor;


  /**
   * Creates a new block tile at the specified grid position.
   */
  public BlockTile(byte col, byte row) {
    // Every tile starts in the first sprite layer slot with variant 0; the grid position is passed
    // through as given.
    super(col, row, (byte)0);
    this.lastTick = System.currentTimeMillis();
    this.frameImage = GameMidlet.images[41];
    this.glowImage = GameMidlet.images[40];
    this.litImage = GameMidlet.images[42];
    this.dimImage = GameMidlet.images[39];
    this.normalImage = GameMidlet.images[31];
    this.upAnimation = new Animation(GameMidlet.images[45], 4);
    this.rightAnimation = new Animation(GameMidlet.images[46], 4);
    this.downAnimation = new Animation(GameMidlet.images[49], 4);
    this.leftAnimation = new Animation(GameMidlet.images[47], 4);
    this.idleAnimation = new Animation(GameMidlet.images[48], 4);
    this.rightTriggered = false;
    this.leftTriggered = false;
    this.downTriggered = false;
    this.upTriggered = false;
    this.animating = false;
    this.activating = false;
    this.firingRight = false;
    this.firingLeft = false;
    this.firingDown = false;
    this.firingUp = false;
    // White fill is what paintScaled draws when the tile is shown at scaled size.
    this.color = 0xFFFFFF;
  }


  /**
   * Returns the icon index for rendering.
   */
  public int getIconIndex() {
    return 31;
  }


  /**
   * Paints this tile scaled to the specified position.
   */
  public void paintScaled(Graphics g, int x, int y) {
    g.setColor(color);
    g.fillRect(x, y, Layout.scale, Layout.scale);
  }


  /**
   * Calls resetState on the sprites in every layer at this tile's index.
   */
  private void refreshAllTiles() {
    // Walks every layer, not only this one, so each sprite stacked on this cell gets resetState; a
    // null slot is skipped.
    int layerIndex = 0;
    while (layerIndex < GameMidlet.layers.length) {
      if (GameMidlet.layers[layerIndex].items[index] != null) {
        GameMidlet.layers[layerIndex].items[index].resetState();
      }
      layerIndex++;
    }
  }


  /**
   * Calls clearState on the sprites in every layer at this tile's index.
   */
  private void clearAllTiles() {
    // Same walk as refreshAllTiles, but calls clearState, which on a BlockTile spreads to its
    // neighbours.
    int layerIndex = 0;
    while (layerIndex < GameMidlet.layers.length) {
      if (GameMidlet.layers[layerIndex].items[index] != null) {
        GameMidlet.layers[layerIndex].items[index].clearState();
      }
      layerIndex++;
    }
  }


  /**
   * Tells the sprites in every layer at this tile's index where a spread came from.
   */
  private void notifyLayers(int direction) {
    // Direction codes: 1 top, 2 bottom, 3 left, 4 right. Any other value reaches no handler.
    for (int layerIndex = 0; layerIndex < GameMidlet.layers.length; layerIndex++) {
      if (GameMidlet.layers[layerIndex].items[index] != null) {
        switch (direction) {
          case 1:
            GameMidlet.layers[layerIndex].items[index].addFlagGrow();
            break;
          case 2:
            GameMidlet.layers[layerIndex].items[index].addFlagSmall();
            break;
          case 3:
            GameMidlet.layers[layerIndex].items[index].addFlagHidden();
            break;
          case 4:
            GameMidlet.layers[layerIndex].items[index].addFlagPaint();
            break;
          default:
            break;
        }
      }
    }
  }


  /**
   * Initiates a spread animation in the given direction.
   */
  private void spread(int direction) {
    // A tile that is itself activating ignores incoming spreads, which stops the spread from
    // echoing back to its source.
    if (activating) {
      return;
    }

    // A spread from below (code 2) always passes; other directions pass only when layer 5 has no
    // sprite at this index.
    if (direction == 2 || GameMidlet.layers[5].items[index] == null) {
      if (canSpread) {
        pendingSpread = true;
      }
      image = litImage;
      notifyLayers(direction);

      // Each incoming direction sets firing and locked for one outward side, so resetState will
      // not start that side's animation until the lock is cleared.
      switch (direction) {
        case 1:
          activating = false;
          leftTriggered = false;
          animating = false;
          firingLeft = true;
          leftLocked = true;
          break;
        case 2:
          activating = false;
          rightTriggered = false;
          animating = false;
          firingRight = true;
          rightLocked = true;
          break;
        case 3:
          activating = false;
          upTriggered = false;
          animating = false;
          firingUp = true;
          upLocked = true;
          break;
        case 4:
          activating = false;
          downTriggered = false;
          animating = false;
          firingDown = true;
          downLocked = true;
          break;
      }
    }
  }


  /**
   * Starts pending direction animations and finishes activation.
   */
  public void resetState() {
    // Start directional animations
    if (firingUp && !upLocked) {
      upTriggered = true;
      firingUp = false;
      clearAllTiles();
    }
    if (firingDown && !downLocked) {
      downTriggered = true;
      firingDown = false;
      clearAllTiles();
    }
    if (firingLeft && !leftLocked) {
      leftTriggered = true;
      firingLeft = false;
      clearAllTiles();
    }
    if (firingRight && !rightLocked) {
      rightTriggered = true;
      firingRight = false;
      clearAllTiles();
    }

    // Finish activation unless a spread is pending
    if (activating && !pendingSpread) {
      animating = true;
      activating = false;
      GameMidlet.layers[2].items[index].visible = true;
      clearAllTiles();
      focusable = false;
    }
  }


  /**
   * Spreads to each existing neighbour cell.
   */
  public void clearState() {
    // Edge checks keep index plus or minus one from wrapping to the next row; the row checks keep
    // the vertical offsets inside the cells array.
    if (col != GameMidlet.mapWidth - 1 && GameMidlet.cells[index + 1] != null) {
      neighbor = GameMidlet.cells[index + 1];
      // The code sent is the side the spread arrives from as the neighbour sees it: the right
      // neighbour is reached from its left, so it gets 3.
      neighbor.spread(3);
    }
    if (col != 0 && GameMidlet.cells[index - 1] != null) {
      neighbor = GameMidlet.cells[index - 1];
      neighbor.spread(4);
    }
    if (row != 0 && GameMidlet.cells[index - GameMidlet.mapWidth] != null) {
      neighbor = GameMidlet.cells[index - GameMidlet.mapWidth];
      neighbor.spread(2);
    }
    if (row != GameMidlet.mapHeight - 1 && GameMidlet.cells[index + GameMidlet.mapWidth] != null) {
      neighbor = GameMidlet.cells[index + GameMidlet.mapWidth];
      neighbor.spread(1);
    }
  }


  /**
   * Activates this tile and spreads to its neighbours.
   */
  public void onTick() {
    // All trigger and firing flags are cleared before activating, so the firing test below always
    // passes and refreshAllTiles always runs.
    rightTriggered = upTriggered = leftTriggered = downTriggered = false;
    animating = firingUp = firingRight = firingDown = firingLeft = false;
    image = normalImage;
    focusable = true;
    activating = true;

    if (!firingRight && !firingLeft && !firingDown && !firingUp)
    {
      refreshAllTiles();
    }

    //Right neighbor
    if (col != GameMidlet.mapWidth - 1 && GameMidlet.cells[index + 1] != null) {
      neighbor = GameMidlet.cells[index + 1];
      // Neighbours that are already activating are skipped, so two tiles activated together do not
      // re-mark each other.
      if (!neighbor.activating) {
        neighbor.pendingSpread = true;
        neighbor.spread(3);
      }
    }

    //Left neighbor
    if (col != 0 && GameMidlet.cells[index - 1] != null) {
      neighbor = GameMidlet.cells[index - 1];
      if (!neighbor.activating) {
        neighbor.pendingSpread = true;
        neighbor.spread(4);
      }
    }

    //Top neighbor
    if (row != 0 && GameMidlet.cells[index - GameMidlet.mapWidth] != null) {
      neighbor = GameMidlet.cells[index - GameMidlet.mapWidth];
      if (!neighbor.activating) {
        neighbor.pendingSpread = true;
        neighbor.spread(2);
      }
    }

    //Bottom neighbor
    if (row != GameMidlet.mapHeight - 1 && GameMidlet.cells[index + GameMidlet.mapWidth] != null) {
      neighbor = GameMidlet.cells[index + GameMidlet.mapWidth];
      if (!neighbor.activating) {
        neighbor.pendingSpread = true;
        neighbor.spread(1);
      }
    }
  }



  /**
   * Updates animation state each tick.
   */
  public void onUpdate() {
    // Frames advance at most once every tickInterval milliseconds (600), so each animation below
    // moves at about 1.7 frames per second.
    now = System.currentTimeMillis();
    if (now - lastTick < tickInterval) {
      return;
    }
    lastTick = now;

    // Each animation runs frames 0 to 3, then rewinds to 0 and clears its flag. The
    // flag-to-animation pairing is not by name: upTriggered drives rightAnimation and
    // rightTriggered drives idleAnimation.
    if (animating) {
      if (upAnimation.frame != 3) {
        upAnimation.advance();
      } else {
        animating = false;
        upAnimation.setFrame(0);
      }
    }

    if (upTriggered) {
      if (rightAnimation.frame != 3) {
        rightAnimation.advance();
      } else {
        upTriggered = false;
        rightAnimation.setFrame(0);
      }
    }

    if (downTriggered) {
      if (downAnimation.frame != 3) {
        downAnimation.advance();
      } else {
        downTriggered = false;
        downAnimation.setFrame(0);
      }
    }

    if (leftTriggered) {
      if (leftAnimation.frame != 3) {
        leftAnimation.advance();
      } else {
        leftTriggered = false;
        leftAnimation.setFrame(0);
      }
    }

    if (rightTriggered) {
      if (idleAnimation.frame != 3) {
        idleAnimation.advance();
      } else {
        rightTriggered = false;
        idleAnimation.setFrame(0);
      }
    }
  }
}
