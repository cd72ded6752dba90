/*
 * Keeps an ordered list of OptionList entries plus the index of the current one. toBytes writes
 * each entry's selected value as one byte in insertion order, and the level getters read the
 * current entry.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class SettingsList {
  private Vector items = new Vector();
  public int current;

  /**
   * The cast keeps only the low eight bits, so a selected value of 200 is stored as -56; the array
   * length equals the entry count.
   */
  public final byte[] toBytes() {
    byte[] data = new byte[this.size()];
    int i = 0;
    Enumeration e = this.items.elements();

    while (e.hasMoreElements()) {
      OptionList ol = (OptionList) e.nextElement();
      data[i++] = (byte) ol.selected;
    }

    return data;
  }

  public final int size() {
    return this.items.size();
  }

  public final void add(OptionList o) {
    this.items.addElement(o);
  }

  public final void setItemValue(int index, int value) {
    ((OptionList) this.items.elementAt(index)).setSelection(value);
  }

  public final void setCurrentValue(int value) {
    ((OptionList) this.items.elementAt(this.current)).updateSelection(value);
  }

  /**
   * Sets cursor directly, without setSelection or updateSelection, and makes index current.
   */
  public final void selectWithValue(int index, int value) {
    this.current = index;
    ((OptionList) this.items.elementAt(index)).cursor = value;
  }

  public final OptionList getItem(int index) {
    return (OptionList) this.items.elementAt(index);
  }

  public final int getNextLevel() {
    return ((OptionList) this.items.elementAt(this.current)).nextIndex();
  }

  public final int getCurrentLevel() {
    return ((OptionList) this.items.elementAt(this.current)).cursor;
  }

  /**
   * Gives the label and the chosen option joined by a slash.
   */
  public final String describe(int index, int value) {
    return ((OptionList) this.items.elementAt(index)).label + "/"
        + ((OptionList) this.items.elementAt(index)).getOption(value);
  }
}
