package unnamed;

import javax.microedition.lcdui.Image;

public final class ValueItem extends Button {

  private GameMidlet game;
  private ImageCarousel slider;


  public ValueItem(LevelMenu parent, Image image, int x, int y, int margin, int id, GameMidlet game, SliderItem sliderItem, ImageCarousel slider) {
    super(image, x, y, margin, id);
    this.game = game;
    this.slider = slider;
  }


  public void onAction() {
    // Stores the chosen slider index as setting 0; choosing the first entry also resets the level,
    // session count and score screen.
    game.setSetting(0, slider.index);
    if (slider.index == 0) {
      GameMidlet.settingsChanged = true;
      PlayScreen.scoreScreen = true;
      PlayScreen.currentLevel = 0;
      ColorSprite.sessionCount = 1;
    }
  }
}
