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
    // Plays the chosen slider index of episode 0; choosing the first entry also turns the
    // tutorial on and resets the level, session count and redraw flag.
    game.playLevel(0, slider.index);
    if (slider.index == 0) {
      GameMidlet.tutorialActive = true;
      Layout.needsRedraw = true;
      Layout.level = 0;
      ColorSprite.sessionCount = 1;
    }
  }
}
