package unnamed;

/**
 * Handles key input for the game.
 */
public final class KeyHandler {

  public GameMidlet owner;

  public KeyHandler(GameMidlet owner) {
    this.owner = owner;
  }


  /**
   * Dispatches a direction for the movement keys.
   */
  public static void handleGameKey(int keyCode) {
    // Exceptions are swallowed, so a key pressed before spawn exists does nothing. The arrow keys
    // and the 2/4/6/8 keys send the same direction codes.
    try {
      if (keyCode == KeyMapper.getRightAction()) {
        GameMidlet.spawn.updateMoveFlag(4);
      }
      if (keyCode == KeyMapper.getLeftAction()) {
        GameMidlet.spawn.updateMoveFlag(3);
      }
      if (keyCode == KeyMapper.getUpAction()) {
        GameMidlet.spawn.updateMoveFlag(1);
      }
      if (keyCode == KeyMapper.getDownAction()) {
        GameMidlet.spawn.updateMoveFlag(2);
      }
      if (keyCode == KeyMapper.getKey6()) {
        GameMidlet.spawn.updateMoveFlag(4);
      }
      if (keyCode == KeyMapper.getKey4()) {
        GameMidlet.spawn.updateMoveFlag(3);
      }
      if (keyCode == KeyMapper.getKey2()) {
        GameMidlet.spawn.updateMoveFlag(1);
      }
      if (keyCode == KeyMapper.getKey8()) {
        GameMidlet.spawn.updateMoveFlag(2);
      }
    } catch (Exception e) {
      // Ignore
    }
  }


  /**
   * Handles key press during gameplay.
   */
  public void handleKeyEvent(int keyCode) {
    try {
      // Start or stop the run with *
      if (keyCode == KeyMapper.getKeyStar()) {
        if (owner.playScreen.paused)
          return;
        owner.playScreen.started = !owner.playScreen.started;
        if (owner.playScreen.started) {
          Score.enable();
        } else {
          Score.disable();
        }
      }

      // Pause or go on with #
      if (keyCode == KeyMapper.getKeyHash()) {
        // The # key pauses only a started run; while paused the water stands still.
        if (!owner.playScreen.started)
          return;
        owner.playScreen.paused = !owner.playScreen.paused;
        if (owner.playScreen.paused)
          Score.disable();
        else if (owner.playScreen.started)
          Score.enable();
      }

      // The fire action and key 3 both restart the level. Checks continue after a restart,
      // though a keyCode matching two getters would be handled twice.
      if (keyCode == KeyMapper.getFireAction()) {
        owner.restartLevel();
      }
      if (keyCode == KeyMapper.getKey3()) {
        owner.restartLevel();
      }

      // Movement keys

      if (keyCode == KeyMapper.getRightAction()) {
        // While the run is on the arrows move the player unless it is paused. While it is off
        // they shift the cursor with no bounds check. The digit keys below
        // repeat this exactly.
        if (owner.playScreen.started) {
          if (!owner.playScreen.paused)
            GameMidlet.spawn.moveRight();
        } else {
          owner.playScreen.cursorX++;
        }
      }

      if (keyCode == KeyMapper.getLeftAction()) {
        if (owner.playScreen.started) {
          if (!owner.playScreen.paused)
            GameMidlet.spawn.moveLeft();
        } else {
          owner.playScreen.cursorX--;
        }
      }

      if (keyCode == KeyMapper.getUpAction()) {
        if (owner.playScreen.started) {
          if (!owner.playScreen.paused)
            GameMidlet.spawn.moveUp();
        } else {
          owner.playScreen.cursorY--;
        }
      }

      if (keyCode == KeyMapper.getDownAction()) {
        if (owner.playScreen.started) {
          if (!owner.playScreen.paused)
            GameMidlet.spawn.moveDown();
        } else {
          owner.playScreen.cursorY++;
        }
      }
      if (keyCode == KeyMapper.getKey6()) {
        if (owner.playScreen.started) {
          if (!owner.playScreen.paused)
            GameMidlet.spawn.moveRight();
        } else {
          owner.playScreen.cursorX++;
        }
      }

      if (keyCode == KeyMapper.getKey4()) {
        if (owner.playScreen.started) {
          if (!owner.playScreen.paused)
            GameMidlet.spawn.moveLeft();
        } else {
          owner.playScreen.cursorX--;
        }
      }

      if (keyCode == KeyMapper.getKey2()) {
        if (owner.playScreen.started) {
          if (!owner.playScreen.paused)
            GameMidlet.spawn.moveUp();
        } else {
          owner.playScreen.cursorY--;
        }
      }
      if (keyCode == KeyMapper.getKey8()) {
        if (owner.playScreen.started) {
          if (!owner.playScreen.paused)
            GameMidlet.spawn.moveDown();
        } else {
          owner.playScreen.cursorY++;
        }
      }

    } catch (Exception e) {
      // Ignore key handling errors
    }
  }

}
