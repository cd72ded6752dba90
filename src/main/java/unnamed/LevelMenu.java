/*
 * Builds a level picker from a SettingsList: initialize lays out a carousel of level numbers, a
 * label, a confirm item that gets the carousel, and an exit button, each at a fixed row below the
 * start. Left and right keys go to the current item, and onRepeatDown rebuilds the carousel frames
 * from data source item 0. The data source is also read from outside through getDataSource.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Level selection menu screen.
 */
public final class LevelMenu extends GameScreen {

  private SettingsList dataSource;
  private LabelItem[] labels;

  public LevelMenu(GameMidlet game, int itemCount, SettingsList dataSource) {
    super(game, itemCount, 50, 10, 0, 0);
    this.dataSource = dataSource;
    this.begin();
  }

  public void onRepeatDown() {
    // Relies on initialize having put an ImageCarousel in items[0]; the frames come from item 0's
    // selected value and size.
    BitmapText[] bitmaps = buildLevels(dataSource.getItem(0).selected, dataSource.getItem(0).size());
    ((ImageCarousel)this.items[0]).setFrames(bitmaps);
  }


  /**
   * Lists levels 1 to currentLevel+1, plus the next one if it is below maxLevel. For example,
   * currentLevel 2 and maxLevel 5 give total 3 and frames 1, 2, 3, 4, while currentLevel 4 and
   * maxLevel 5 give only 1 to 5.
   */
  static BitmapText[] buildLevels(int currentLevel, int maxLevel) {
    BitmapText[] bitmaps;
    int total = currentLevel + 1;

    if (currentLevel >= maxLevel - 1) {
      bitmaps = new BitmapText[total];
    } else {
      bitmaps = new BitmapText[total + 1];
    }

    for (int i = 1; i <= total; i++) {
      bitmaps[i - 1] = new BitmapText(i);
    }

    if (currentLevel < maxLevel - 1) {
      bitmaps[total] = new BitmapText(total + 1);
    }

    return bitmaps;
  }


  public void initialize() {
    // A null source leaves items and labels unset. paintOverlay checks for this, but onLeft and
    // onRight do not.
    if (dataSource == null) {
      return;
    }

    this.rowHeight = Button.defaultGap + 5;
    this.items = new Button[itemCount];
    this.labels = new LabelItem[1];

    int startY = percentHeight(offsetY);
    int currentY = startY;
    // Rows sit at multiples of rowHeight below the start: label at 2, slider at 3, confirm at 4,
    // exit at 5.
    int labelOffset = rowHeight * 2;
    int sliderOffset = rowHeight * 3;
    int menuOffset = rowHeight * 4;
    int exitOffset = rowHeight * 5;

    BitmapText[] bitmaps = buildLevels(dataSource.getItem(0).selected, dataSource.getItem(0).size());

    ImageCarousel levelSlider = new ImageCarousel(
        percentWidth(offsetX),
        currentY + sliderOffset,
        Button.defaultMargin,
        Button.defaultGap,
        this.game
    );
    levelSlider.setFrames(bitmaps);
    items[0] = levelSlider;


    LabelItem labelItem = new LabelItem(this,
        GameMidlet.images[87],
        percentWidth(offsetX),
        currentY + labelOffset,
        Button.defaultMargin,
        Button.defaultGap,
        this.game,
        null
    );
    labels[0] = labelItem;

    // The confirm item keeps levelSlider, so its action reads the carousel's current index.
    items[1] = new ValueItem(this,
        GameMidlet.images[61],
        percentWidth(offsetX),
        currentY + menuOffset,
        Button.defaultMargin,
        Button.defaultGap,
        this.game,
        null,
        levelSlider
    );

    items[2] = new ButtonItem(
        GameMidlet.images[54],
        percentWidth(offsetX),
        currentY + exitOffset,
        GameMidlet.images[54].getWidth() + 8,
        Button.defaultGap,
        game
    );

    // If the exit row ends below the screen, the menu is shifted up by the overflow; for example,
    // a height of 200 and a total of 230 give a scrollOffset of -30.
    int totalHeight = currentY + exitOffset + Button.defaultGap;
    if (totalHeight > this.getHeight()) {
      scrollOffset = this.getHeight() - totalHeight;
    }
  }


  public void paintOverlay(Graphics g) {
    if (labels == null) {
      return;
    }

    for (int i = 0; i < labels.length; i++) {
      labels[i].paint(g);
    }
  }


  /**
   * Passes the key to whichever item is current; the carousel steps its frames, and other items
   * handle it as their onKey decides.
   */
  public void onLeft() {
    items[this.current].onKey(LEFT);
  }


  public void onRight() {
    items[current].onKey(RIGHT);
  }

  public static SettingsList getDataSource(LevelMenu menu) {
    return menu.dataSource;
  }
}
