package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Vertical menu that shows visibleCount buttons at a time, scrolled by scrollOffset2 rows of
 * maxCount pixels each.
 */
public final class ScrollMenu extends GameScreen {

    public int startY;
    public int visibleCount;
    public int cursorRow;
    public int scrollOffset2;

    public final void paintItems(Graphics g) {
      // Shift the canvas up by the scrolled rows so items keep their fixed y positions; the
      // matching translate below restores it.
      g.translate(0, -(scrollOffset2 * maxCount));
      if (items == null) {
        // Returning here skips the restoring translate, so the shift stays on g when items is
        // null.
        return;
      }
      for (int i = 0; i < visibleCount; i++) {
        // Only rows scrollOffset2 to scrollOffset2 + visibleCount - 1 are painted; initialize caps
        // visibleCount at the item count so this stays in range.
        paintItem(g, items[(i + scrollOffset2)]);
      }
      g.translate(0, scrollOffset2 * maxCount);
    }

    public final void movePrevious() {
      // -1 means no item is selected, so there is nothing to move.
      if (current == -1) {
        return;
      }
      if (current > 0) {
        items[current].release();
        current--;
        items[current].press();
        if (cursorRow > 0)
          cursorRow--;
        else if ((cursorRow == 0) && (scrollOffset2 > 0)) {
          scrollOffset2--;
        }
      }
      // At the first item any remaining scroll is removed so the top of the list is shown.
      if ((current == 0) && (scrollOffset2 > 0))
        scrollOffset2--;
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
        // When the cursor passes the last visible row it stays on that row and the list scrolls
        // instead.
        cursorRow++;
        if (cursorRow == visibleCount) {
          cursorRow--;
          scrollOffset2++;
          // startIndex holds the item count, so the scroll never goes past the last full page.
          if (scrollOffset2 + visibleCount > startIndex)
            scrollOffset2--;
        }
      }
    }

    public ScrollMenu(GameMidlet app, int titleImage) {
      super(app, titleImage, 50, GameMidlet.images[99].getHeight() + 10, 0, 0);
    }

    public final void initialize()
    {
      // Row pitch is the button height plus 5 pixels of spacing.
      maxCount = (Button.defaultGap + 5);
      startY = offsetY;
      // For example, height 320, startY 40 and pitch 24 give (320 - 40) / 24 = 11 rows.
      visibleCount = ((getHeight() - startY) / maxCount);
      cursorRow = 0;
      scrollOffset2 = 0;

      Vector buttons = new Vector();
      Button butBack = new ActionButtonB(this, GameMidlet.images[58], percentWidth(offsetX), startY, Button.defaultMargin,
        Button.defaultGap, game);
      butBack.setAlignY(1);
      buttons.addElement(butBack);
      startY += maxCount;
      Button newGame = new ActionWidget(GameMidlet.images[84], percentWidth(offsetX), startY, Button.defaultMargin, 
        Button.defaultGap, game);
      newGame.setAlignY(1);
      buttons.addElement(newGame);
      startY += maxCount;
      Button end = new ActionButtonE(this, GameMidlet.images[60], percentWidth(offsetX), startY, Button.defaultMargin,
        Button.defaultGap, game);
      end.setAlignY(1);
      buttons.addElement(end);
      startY += maxCount;
      Button about = new ActionButtonG(this, GameMidlet.images[59], percentWidth(offsetX), startY, Button.defaultMargin, Button.defaultGap, game);
      about.setAlignY(1);
      buttons.addElement(about);
      startY += maxCount;
      Button settings= new ActionButtonC(this, GameMidlet.images[55], percentWidth(offsetX), startY, Button.defaultMargin, Button.defaultGap, game);
      settings.setAlignY(1);
      buttons.addElement(settings);
      startY += maxCount;
      Button credits = new GameButton(GameMidlet.images[57], percentWidth(offsetX), startY, Button.defaultMargin,
        Button.defaultGap, game);
      credits.setAlignY(1);
      buttons.addElement(credits);


      // startIndex is reused as the item count for the scroll limit in moveNext.
      startIndex = buttons.size();
      if (visibleCount > startIndex) {
        visibleCount = startIndex;
      }
      items = new Button[buttons.size()];
      buttons.copyInto(items);
    }
  }
