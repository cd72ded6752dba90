package unnamed;

/**
 * Soft key codes for labeled soft keys.
 */
public final class SoftKeyCodes extends KeyMapper {

  /**
   * Fixed codes: -7 for the left soft keys and -6 for the right, returned as one-element arrays.
   */
  public int[] getLeftSoftKeys() {
    return new int[] { -7 };
  }

  public int[] getRightSoftKeys() {
    return new int[] { -6 };
  }

}
