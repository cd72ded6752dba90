package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Maps raw key codes to game actions; create returns the subclass for model 1 and this base class
 * for every other value.
 */
public class KeyMapper {
  public static KeyMapper create(int model) {
    KeyMapper km = null;
    switch (model) {
      case 0:
        km = new KeyMapper();
        break;
      case 1:
        km = new SoftKeyCodes();
        break;
      default:
        km = new KeyMapper();
    }

    return km;
  }

  public final int translateKey(int code, Canvas canvas) {
    // Digit, '#' and '*' keys pass through unchanged.
    if (code == getKey0()
        || code == getKey1()
        || code == getKey2()
        || code == getKey3()
        || code == getKey4()
        || code == getKey5()
        || code == getKey6()
        || code == getKey7()
        || code == getKey8()
        || code == getKey9()
        || code == getKeyHash()
        || code == getKeyStar()) {
      return code;
    } else {
      // Only up, down, left, right and fire become game actions; soft keys and every other code
      // are returned unchanged.
      int action = canvas.getGameAction(code);
      if (action != getUpAction()
          && action != getDownAction()
          && action != getLeftAction()
          && action != getRightAction()) {
        if (this.isLeftSoftKey(code)) {
          return code;
        } else if (this.isRightSoftKey(code)) {
          return code;
        } else {
          // Fire maps to its action only when the code is not a soft key, since soft keys are
          // checked first.
          return action == getFireAction() ? action : code;
        }
      } else {
        return action;
      }
    }
  }

  public final boolean isLeftSoftKey(int code) {
    return containsKey(this.getLeftSoftKeys(), code);
  }

  public final boolean isRightSoftKey(int code) {
    return containsKey(this.getRightSoftKeys(), code);
  }

  private static boolean containsKey(int[] keys, int code) {
    for (int i = 0; i < keys.length; i++) {
      int key = keys[i];
      if (code == key) {
        return true;
      }
    }

    return false;
  }

  /**
   * These are the ASCII codes of the characters '0' to '9', '#' and '*'.
   */
  public static int getKey0() {
    return 48;
  }

  public static int getKey1() {
    return 49;
  }

  public static int getKey2() {
    return 50;
  }

  public static int getKey3() {
    return 51;
  }

  public static int getKey4() {
    return 52;
  }

  public static int getKey5() {
    return 53;
  }

  public static int getKey6() {
    return 54;
  }

  public static int getKey7() {
    return 55;
  }

  public static int getKey8() {
    return 56;
  }

  public static int getKey9() {
    return 57;
  }

  public static int getKeyHash() {
    return 35;
  }

  public static int getKeyStar() {
    return 42;
  }

  /**
   * Several codes are listed because soft-key codes differ between handsets. A new array is built
   * on every call.
   */
  public int[] getLeftSoftKeys() {
    return new int[]{-6, 105, -21, 21, -202, -1};
  }

  public int[] getRightSoftKeys() {
    return new int[]{-7, 106, -22, 22, -203, -4};
  }

  /**
   * These values match the Canvas game-action constants (UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8).
   */
  public static int getFireAction() {
    return 8;
  }

  public static int getUpAction() {
    return 1;
  }

  public static int getDownAction() {
    return 6;
  }

  public static int getLeftAction() {
    return 2;
  }

  public static int getRightAction() {
    return 5;
  }
}
