package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Screen with a title image and three captioned text lines.
 */
public final class HelpScreen extends GameScreen {

  public BitmapText firstLine, secondLine, thirdLine;
  private int drawY = 0;
  private int spacing = 3;
  private int margin = 10;


  public HelpScreen(GameMidlet game) {
    super(game, 0, 100, 100, 0, 0);
  }


  public void initialize() {
    // Sized by itemCount, which the constructor sets to 0 here, so this screen has no buttons.
    this.items = new Button[itemCount];
  }


  public void paintBackground(Graphics g) {
    // Layout is rebuilt from the top on every paint: title, gap plus margin, then three
    // image-and-text pairs, each followed by spacing.
    drawY = 0;

    // Title
    g.drawImage(GameMidlet.images[104], getWidth() / 2, drawY, Graphics.HCENTER | Graphics.TOP);
    drawY += GameMidlet.images[104].getHeight() + spacing + margin;

    // First line
    g.drawImage(GameMidlet.images[107], getWidth() / 2, drawY, Graphics.HCENTER | Graphics.TOP);
    drawY += GameMidlet.images[107].getHeight() + spacing;
    firstLine.drawIndices(g, (getWidth() - firstLine.getTextWidth()) / 2, drawY);
    // All three text rows advance by thirdLine's character height, so the lines are assumed to
    // share one font; thirdLine must be non-null even for this first row.
    drawY += thirdLine.charHeight + spacing;

    // Second line
    g.drawImage(GameMidlet.images[108], getWidth() / 2, drawY, Graphics.HCENTER | Graphics.TOP);
    drawY += GameMidlet.images[108].getHeight() + spacing;
    secondLine.drawIndices(g, (getWidth() - secondLine.getTextWidth()) / 2, drawY);
    drawY += thirdLine.charHeight + spacing;

    // Third line
    g.drawImage(GameMidlet.images[109], getWidth() / 2, drawY, Graphics.HCENTER | Graphics.TOP);
    drawY += GameMidlet.images[109].getHeight() + spacing;
    thirdLine.drawIndices(g, (getWidth() - thirdLine.getTextWidth()) / 2, drawY);
  }

}
