/*
 * A carousel that, each time it steps, refills a linked inner carousel with level numbers for the
 * data source entry at its new index. It then moves the inner carousel to that entry's cursor. It
 * reads the entries through its owner LevelMenu.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SliderItem extends ImageCarousel {

  private ImageCarousel inner;  
  private LevelMenu owner;

  public SliderItem(Image[] images, int x, int y, int w, int h, GameMidlet game, ImageCarousel inner, LevelMenu owner) {
    super(images, x, y, w, h, game);
    this.inner = inner;
    this.owner = owner;
  }

  /**
   * Same list as LevelMenu.buildLevels: levels 1 to currentLevel+1, plus one more while below
   * maxLevel.
   */
  private static BitmapText[] buildLevels(int currentLevel, int maxLevel) {
    BitmapText[] bitmaps;
    int total = currentLevel + 1;

    if (currentLevel >= maxLevel - 1) {
      bitmaps = new BitmapText[total];
    } else {
      bitmaps = new BitmapText[total + 1];
    }

    for (int j = 1; j <= total; j++) {
      bitmaps[j - 1] = new BitmapText(j);
    }

    if (currentLevel < maxLevel - 1) {
      bitmaps[total] = new BitmapText(total + 1);
    }

    return bitmaps;
  }


  public void previous() {
    // The step runs first so that index already names the new entry when the inner frames are
    // rebuilt.
    super.previous();
    this.inner.setFrames(buildLevels(
        LevelMenu.getDataSource(owner).getItem(this.index).selected,
        LevelMenu.getDataSource(owner).getItem(this.index).size()
    ));
    this.inner.showIndex(LevelMenu.getDataSource(owner).getItem(this.index).cursor);
  }


  public void next() {
    super.next();
    this.inner.setFrames(buildLevels(
        LevelMenu.getDataSource(owner).getItem(this.index).selected,
        LevelMenu.getDataSource(owner).getItem(this.index).size()
    ));
    this.inner.showIndex(LevelMenu.getDataSource(owner).getItem(this.index).cursor);
  }
}
