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
    // Exceptions are swallowed, so a key pressed before player exists does nothing. The arrow keys
    // and the 2/4/6/8 keys send the same direction codes.
    try {
      if (keyCode == KeyMapper.getRightAction()) {
        GameMidlet.player.dispatchDirection(4);
      }
      if (keyCode == KeyMapper.getLeftAction()) {
        GameMidlet.player.dispatchDirection(3);
      }
      if (keyCode == KeyMapper.getUpAction()) {
        GameMidlet.player.dispatchDirection(1);
      }
      if (keyCode == KeyMapper.getDownAction()) {
        GameMidlet.player.dispatchDirection(2);
      }
      if (keyCode == KeyMapper.getKey6()) {
        GameMidlet.player.dispatchDirection(4);
      }
      if (keyCode == KeyMapper.getKey4()) {
        GameMidlet.player.dispatchDirection(3);
      }
      if (keyCode == KeyMapper.getKey2()) {
        GameMidlet.player.dispatchDirection(1);
      }
      if (keyCode == KeyMapper.getKey8()) {
        GameMidlet.player.dispatchDirection(2);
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
      // Toggle edit mode with *
      if (keyCode == KeyMapper.getKeyStar()) {
        if (owner.state.editLocked)
          return;
        owner.state.editMode = !owner.state.editMode;
        if (owner.state.editMode) {
          Score.show();
        } else {
          Score.hide();
        }
      }

      // Toggle the lock with #
      if (keyCode == KeyMapper.getKeyHash()) {
        // The # key toggles the lock only inside edit mode; while locked the score stays hidden.
        if (!owner.state.editMode)
          return;
        owner.state.editLocked = !owner.state.editLocked;
        if (owner.state.editLocked)
          Score.hide();
        else if (owner.state.editMode)
          Score.show();
      }

      // The configured action key and key 3 both reset the game. Checks continue after a reset,
      // though a keyCode matching two getters would be handled twice.
      if (GameMidlet.config.matchesAction(keyCode)) {
        owner.reset();
      }
      if (keyCode == KeyMapper.getKey3()) {
        owner.reset();
      }

      // Movement keys

      if (keyCode == KeyMapper.getRightAction()) {
        // In edit mode the arrows move the player unless locked, and a locked editor ignores them.
        // Outside edit mode they shift the cursor with no bounds check. The digit keys below
        // repeat this exactly.
        if (owner.state.editMode) {
          if (!owner.state.editLocked)
            GameMidlet.player.moveRight();
        } else {
          owner.state.cursorX++;
        }
      }

      if (keyCode == KeyMapper.getLeftAction()) {
        if (owner.state.editMode) {
          if (!owner.state.editLocked)
            GameMidlet.player.moveLeft();
        } else {
          owner.state.cursorX--;
        }
      }

      if (keyCode == KeyMapper.getUpAction()) {
        if (owner.state.editMode) {
          if (!owner.state.editLocked)
            GameMidlet.player.moveUp();
        } else {
          owner.state.cursorY--;
        }
      }

      if (keyCode == KeyMapper.getDownAction()) {
        if (owner.state.editMode) {
          if (!owner.state.editLocked)
            GameMidlet.player.moveDown();
        } else {
          owner.state.cursorY++;
        }
      }
      if (keyCode == KeyMapper.getKey6()) {
        if (owner.state.editMode) {
          if (!owner.state.editLocked)
            GameMidlet.player.moveRight();
        } else {
          owner.state.cursorX++;
        }
      }

      if (keyCode == KeyMapper.getKey4()) {
        if (owner.state.editMode) {
          if (!owner.state.editLocked)
            GameMidlet.player.moveLeft();
        } else {
          owner.state.cursorX--;
        }
      }

      if (keyCode == KeyMapper.getKey2()) {
        if (owner.state.editMode) {
          if (!owner.state.editLocked)
            GameMidlet.player.moveUp();
        } else {
          owner.state.cursorY--;
        }
      }
      if (keyCode == KeyMapper.getKey8()) {
        if (owner.state.editMode) {
          if (!owner.state.editLocked)
            GameMidlet.player.moveDown();
        } else {
          owner.state.cursorY++;
        }
      }

    } catch (Exception e) {
      // Ignore key handling errors
    }
  }

}
