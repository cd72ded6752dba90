/*
 * Builds a fixed list of six image buttons in initialize, stacked rowHeight pixels apart, and
 * shows a window of visibleCount of them. current is the selected item, which moveNext and
 * movePrevious release and press. cursorRow is its row within the window and scrolledRows is how
 * far the window has moved down; paintItems shifts the drawing by that scroll. initialize must run
 * before painting or moving, because it sets items, rowHeight and visibleCount.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Vertical menu that shows visibleCount buttons at a time, scrolled by scrolledRows rows of
 * rowHeight pixels each.
 */
public final class ScrollMenu extends GameScreen {

    public int startY;
    public int visibleCount;
    public int cursorRow;
    public int scrolledRows;

    public final void paintItems(Graphics g) {
      // Buttons keep their absolute y, so shifting up by scrolledRows * rowHeight shows them
      // scrolled; the shift is undone after the loop.
      g.translate(0, -(scrolledRows * rowHeight));
      if (items == null) {
        return;
      }
      for (int i = 0; i < visibleCount; i++) {
        // Only rows scrolledRows to scrolledRows + visibleCount - 1 are painted; initialize caps
        // visibleCount at the item count so this stays in range.
        paintItem(g, items[(i + scrolledRows)]);
      }
      g.translate(0, scrolledRows * rowHeight);
    }

    public final void movePrevious() {
      // current -1 means no selection, and then neither move does anything.
      if (current == -1) {
        return;
      }
      if (current > 0) {
        items[current].release();
        current--;
        items[current].press();
        // The cursor moves up within the window; at the top row the window scrolls up instead.
        if (cursorRow > 0)
          cursorRow--;
        else if ((cursorRow == 0) && (scrolledRows > 0)) {
          scrolledRows--;
        }
      }
      // Once the first item is selected, a window that is still scrolled moves up one more row.
      if ((current == 0) && (scrolledRows > 0))
        scrolledRows--;
    }

    public final void moveNext() 
    {
      if (current == -1) {
        return;
      }
      if (current < items.length - 1) {
        items[current].release();
        current++;
        items[current].press();
        // Example with visibleCount 4 and 6 items: moving to item 4 makes cursorRow 4, so it drops
        // back to 3 and the scroll becomes 1; item 5 makes the scroll 2, and 2 + 4 = 6 still fits.
        cursorRow++;
        if (cursorRow == visibleCount) {
          cursorRow--;
          scrolledRows++;
          // The scroll never goes past the last full page.
          if (scrolledRows + visibleCount > itemCount)
            scrolledRows--;
        }
      }
    }

    public ScrollMenu(GameMidlet app, int itemCount) {
      super(app, itemCount, 50, GameMidlet.images[99].getHeight() + 10, 0, 0);
    }

    public final void initialize()
    {
      // Each row is a button of height defaultGap plus 5 pixels of spacing, giving 24.
      rowHeight = (Button.defaultGap + 5);
      startY = offsetY;
      // Example: a height of 200 and startY 50 give 150 / 24 = 6 rows.
      visibleCount = ((getHeight() - startY) / rowHeight);
      cursorRow = 0;
      scrolledRows = 0;

      Vector buttons = new Vector();
      // Each button is defaultMargin wide and defaultGap high, centred horizontally at
      // percentWidth(offsetX). setAlignY(1) makes startY its top edge, and startY then advances
      // one row, so it ends on the last button's top.
      Button continueButton = new ContinueButton(this, GameMidlet.images[58], percentWidth(offsetX), startY, Button.defaultMargin,
        Button.defaultGap, game);
      continueButton.setAlignY(1);
      buttons.addElement(continueButton);
      startY += rowHeight;
      Button restart = new ActionWidget(GameMidlet.images[84], percentWidth(offsetX), startY, Button.defaultMargin, 
        Button.defaultGap, game);
      restart.setAlignY(1);
      buttons.addElement(restart);
      startY += rowHeight;
      Button end = new ExitButton(this, GameMidlet.images[60], percentWidth(offsetX), startY, Button.defaultMargin,
        Button.defaultGap, game);
      end.setAlignY(1);
      buttons.addElement(end);
      startY += rowHeight;
      Button help = new HelpButton(this, GameMidlet.images[59], percentWidth(offsetX), startY, Button.defaultMargin, Button.defaultGap, game);
      help.setAlignY(1);
      buttons.addElement(help);
      startY += rowHeight;
      Button sound= new SoundButton(this, GameMidlet.images[55], percentWidth(offsetX), startY, Button.defaultMargin, Button.defaultGap, game);
      sound.setAlignY(1);
      buttons.addElement(sound);
      startY += rowHeight;
      Button levels = new GameButton(GameMidlet.images[57], percentWidth(offsetX), startY, Button.defaultMargin,
        Button.defaultGap, game);
      levels.setAlignY(1);
      buttons.addElement(levels);


      // itemCount becomes the number of buttons built; moveNext limits the scroll by it.
      itemCount = buttons.size();
      if (visibleCount > itemCount) {
        visibleCount = itemCount;
      }
      items = new Button[buttons.size()];
      buttons.copyInto(items);
    }
  }
