/*
 * A button that paints only its content; the public constructor drops the menu, game and marker
 * arguments and hands image, position, margin and id to Button.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LabelItem extends Button {

  private LabelItem(LevelMenu parent, Image image, int x, int y, int margin, int id) {
    super(image, x, y, margin, id);
  }


  public void paint(Graphics g) {
    drawContent(g);
  }


  public LabelItem(LevelMenu parent, Image image, int x, int y, int margin, int id, GameMidlet game, SliderItem marker) {
    this(parent, image, x, y, margin, id);
  }
}
