/*
 * Maps raw Canvas key codes to the values the game handles. Digits, '#' and '*' stay raw codes,
 * arrow keys become Canvas game actions, soft keys stay raw, a fire key becomes Canvas.FIRE, and
 * any other key is returned unchanged. create picks the class by device model, and only the two
 * soft-key list getters are instance methods a subclass can override.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public class KeyMapper {
  /**
   * Model 1 gets SoftKeyCodes; 0 and every other value get the base mapper.
   */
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

  /**
   * The digit test comes first, so KEY_NUM2 is returned as its own code even if getGameAction
   * would map it to UP.
   */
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
      int action = canvas.getGameAction(code);
      // Soft keys are tested after the game action, so a code the platform reports as a direction
      // is returned as that action even when it is also in a soft-key list.
      if (action != getUpAction()
          && action != getDownAction()
          && action != getLeftAction()
          && action != getRightAction()) {
        if (this.isLeftSoftKey(code)) {
          return code;
        } else if (this.isRightSoftKey(code)) {
          return code;
        } else {
          // Fire returns the action constant and an unrecognised key returns its raw code, so
          // callers get both kinds of value in one int.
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

  /**
   * Linear scan; an empty array gives false.
   */
  private static boolean containsKey(int[] keys, int code) {
    for (int i = 0; i < keys.length; i++) {
      int key = keys[i];
      if (code == key) {
        return true;
      }
    }

    return false;
  }

  public static int getKey0() {
    return Canvas.KEY_NUM0;
  }

  public static int getKey1() {
    return Canvas.KEY_NUM1;
  }

  public static int getKey2() {
    return Canvas.KEY_NUM2;
  }

  public static int getKey3() {
    return Canvas.KEY_NUM3;
  }

  public static int getKey4() {
    return Canvas.KEY_NUM4;
  }

  public static int getKey5() {
    return Canvas.KEY_NUM5;
  }

  public static int getKey6() {
    return Canvas.KEY_NUM6;
  }

  public static int getKey7() {
    return Canvas.KEY_NUM7;
  }

  public static int getKey8() {
    return Canvas.KEY_NUM8;
  }

  public static int getKey9() {
    return Canvas.KEY_NUM9;
  }

  public static int getKeyHash() {
    return Canvas.KEY_POUND;
  }

  public static int getKeyStar() {
    return Canvas.KEY_STAR;
  }

  /**
   * A fresh array is built on every call, so each translateKey on a non-digit, non-arrow key may
   * allocate one or two arrays.
   */
  public int[] getLeftSoftKeys() {
    return new int[]{-6, 105, -21, 21, -202, -1};
  }

  public int[] getRightSoftKeys() {
    return new int[]{-7, 106, -22, 22, -203, -4};
  }

  public static int getFireAction() {
    return Canvas.FIRE;
  }

  public static int getUpAction() {
    return Canvas.UP;
  }

  public static int getDownAction() {
    return Canvas.DOWN;
  }

  public static int getLeftAction() {
    return Canvas.LEFT;
  }

  public static int getRightAction() {
    return Canvas.RIGHT;
  }
}
