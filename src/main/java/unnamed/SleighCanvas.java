/*
 * A thread ticks every 100 ms: it moves both scenery layers, steps the leg frame when legTimer is
 * due, and repaints. paint fills the screen, tiles the gradient across the top, draws the trailing
 * and then the leading layer, and finally the reindeer team and Santa. The two layers leapfrog
 * each other, so the scenery appears to scroll without end. The constructor loads the images
 * before building the layers because ScrollLayer reads the tree and snowdrift sizes.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The intro canvas. Two screen-wide ScrollLayers move right by 5 px every 100 ms under a
 * three-reindeer team, and fire stops them and calls showMainMenu.
 */
public final class SleighCanvas extends Canvas implements Runnable {

    /**
     * Limits the leg animation to one frame step per 300 ms, even though the loop ticks every 100
     * ms.
     */
    public Timeout legTimer;

    /**
     * Shared static generator, also used by ScrollLayer through randomRange.
     */
    public static Random random = new Random();

    public int reindeerX;

    public int reindeerY;

    /**
     * Leg frame index, cycling 0, 1, 2.
     */
    public int frame;

    public Image reindeerImage;

    public Image reindeerLegsImage;

    public Image santaImage;

    public Image ogonkiImage;

    public Image gradientImage;

    public int sleighX;

    public int sleighY;

    public ScrollLayer leadLayer;

    public ScrollLayer trailLayer;

    public Image treeImage;

    public Image snowdriftImage;

    public int viewWidth;

    /**
     * Gradient copies needed to span the width, plus one spare.
     */
    public final int gradientTiles;

    public GameMidlet midlet;

    public int reindeerWidth;

    /**
     * Volatile so that the fire key, handled on the UI thread, ends the run loop.
     */
    private volatile boolean running;

    /**
     * Clips a square frameWidth by frameWidth at (x, y) and shifts the strip left by frameIndex
     * frames, so only that frame shows. Afterwards the clip is reset to the whole canvas.
     */
    private void drawFrame(final Graphics graphics, final int x, final int y, final Image image, final int frameWidth, final int frameIndex) {
        graphics.setClip(x, y, frameWidth, frameWidth);
        graphics.drawImage(image, x - frameIndex * frameWidth, y, Graphics.TOP | Graphics.LEFT);
        graphics.setClip(0, 0, this.getWidth(), this.getHeight());
    }

    private void drawStripFrame(final Graphics graphics, final int x, final int y, final Image image, final int frameCount, final int frameIndex) {
        // For example, a 48 px strip with 3 frames gives 16 px frames, and frame 2 is drawn
        // starting at x - 32.
        this.drawFrame(graphics, x, y, image, image.getWidth() / frameCount, frameIndex);
    }

    /**
     * Maps a random int into the range starting at min by taking the remainder of its absolute
     * value modulo (max - min). For (0, 10) this normally gives 0 to 9. max equal to min divides
     * by zero.
     */
    public static int randomRange(final int min, final int max) {
        final int offset = Math.abs(SleighCanvas.random.nextInt()) % (-min + max);
        return offset + min;
    }

    public SleighCanvas(final GameMidlet owner) {
        this.legTimer = new Timeout(300);
        this.sleighX = 0;
        this.sleighY = 0;
        this.viewWidth = this.getWidth();
        this.frame = 0;
        this.running = true;

        this.setFullScreenMode(GameMidlet.fullScreen);
        this.midlet = owner;
        try {
            this.treeImage = Image.createImage("/tree.png");
            this.snowdriftImage = Image.createImage("/sugrob1.png");
            this.santaImage = Image.createImage("/santa.png");
            this.reindeerImage = Image.createImage("/olenj.png");
            this.reindeerLegsImage = Image.createImage("/olenjNogi.png");
            this.ogonkiImage = Image.createImage("/ogonki.png");
            this.gradientImage = Image.createImage("/grad.png");
            Image.createImage("/gift.png");
        } catch (Exception ex) {}

        // The gradient image must have loaded, since its width is read here.
        this.gradientTiles = this.getWidth() / this.gradientImage.getWidth() + 1;

        // Create two scroll layers
        this.leadLayer = new ScrollLayer(this, this.getWidth(), this.getHeight());
        this.trailLayer = new ScrollLayer(this, this.getWidth(), this.getHeight());
        this.leadLayer.moveTo(0, 0);

        // Position the trailing layer to the left of the leading one
        // The trailing layer sits one layer width to the left, so the two layers together cover
        // [-width, width).
        this.trailLayer.moveTo(this.leadLayer.offsetX - this.leadLayer.layerWidth, 0);

        // The team starts one eighth of the way across and a quarter of the way down.
        this.reindeerX = this.getWidth() / 8;
        this.reindeerY = this.getHeight() / 4;
        this.reindeerWidth = this.reindeerImage.getWidth();
        this.sleighX = this.reindeerX;
        this.sleighY = this.reindeerY;
        // The thread starts last, because run at once uses the layers and images set above.
        new Thread(this).start();
    }

    /**
     * With width 176, the lead layer starts at 0 and the trail at -176. After 36 ticks the lead is
     * at 180 and the trail at 4. The lead then moves to 4 - 176 = -172 and becomes the trail, and
     * the old trail becomes the lead.
     */
    private void advance() {
        this.leadLayer.shift(5, 0);
        this.trailLayer.shift(5, 0);
        if (this.leadLayer.offsetX > this.getWidth()) {
            // Swap layers when one scrolls off screen
            this.leadLayer.moveTo(this.trailLayer.offsetX - this.trailLayer.layerWidth, 0);
            // Reseeding the recycled layer makes each pass of scenery look different.
            this.leadLayer.randomize();
            final ScrollLayer temp = this.leadLayer;
            this.leadLayer = this.trailLayer;
            this.trailLayer = temp;
        }
    }

    private void updateFrame() {
        if (this.legTimer.isDue()) {
            this.frame = (this.frame + 1) % 3;
        }
    }

    public final void keyPressed(final int keyCode) {
        final int action = GameMidlet.config.translateKey(keyCode, this);
        if (action == KeyMapper.getFireAction()) {
            // Clearing running first lets the animation thread leave its loop after its current
            // sleep.
            this.running = false;
            this.midlet.showMainMenu();
        }
    }

    private void drawSleigh(final Graphics graphics) {
        graphics.drawImage(this.reindeerImage, this.reindeerX, this.reindeerY, 0);
        graphics.drawImage(this.reindeerImage, this.reindeerX + this.reindeerWidth, this.reindeerY, 0);
        graphics.drawImage(this.reindeerImage, this.reindeerX + this.reindeerWidth * 2, this.reindeerY, 0);
        this.drawStripFrame(graphics, this.reindeerX, this.reindeerY, this.reindeerLegsImage, 3, this.frame);
        // Offsetting the frame by one and two puts the three reindeer's legs out of step with each
        // other.
        this.drawStripFrame(graphics, this.reindeerX + this.reindeerWidth, this.reindeerY, this.reindeerLegsImage, 3, (this.frame + 1) % 3);
        this.drawStripFrame(graphics, this.reindeerX + this.reindeerWidth * 2, this.reindeerY, this.reindeerLegsImage, 3, (this.frame + 2) % 3);
        // The ogonki image is drawn one pixel right of each reindeer and then again at Santa's x
        // below.
        graphics.drawImage(this.ogonkiImage, this.reindeerX + 1, this.reindeerY, 0);
        graphics.drawImage(this.ogonkiImage, this.reindeerX + this.reindeerWidth + 1, this.reindeerY, 0);
        graphics.drawImage(this.ogonkiImage, this.reindeerX + this.reindeerWidth * 2 + 1, this.reindeerY, 0);
        // Santa's bottom edge lines up with the bottom of the reindeer image, just after the third
        // reindeer.
        graphics.drawImage(this.santaImage, this.reindeerX + this.reindeerWidth * 3, this.reindeerY + this.reindeerImage.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(this.ogonkiImage, this.reindeerX + this.reindeerWidth * 3, this.reindeerY, 0);
    }

    public final void paint(final Graphics graphics) {
        // Blue in 0xRRGGBB; it shows wherever the gradient and scenery leave gaps.
        graphics.setColor(255);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());

        // Draw gradient background tiles
        final int width = this.gradientImage.getWidth();
        for (int i = 0; i < this.gradientTiles; i++) {
            graphics.drawImage(this.gradientImage, width * i, 0, 0);
        }

        // Draw both scroll layers
        this.trailLayer.render(graphics);
        this.leadLayer.render(graphics);

        // The team is drawn last, so it stays in front of the scenery.
        this.drawSleigh(graphics);
    }

    public final void run() {
        while (this.running) {
            this.advance();
            this.updateFrame();
            this.repaint();
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    
}
