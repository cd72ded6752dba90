/*
 * Holds one screen-sized band of scenery: ten one-pixel snowflakes, two trees and a row of
 * snowdrift images. All positions are local to the layer and are drawn relative to offsetX and
 * offsetY. The owner canvas supplies the tree and snowdrift images. randomize rerolls the flake
 * and tree positions without touching the offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollLayer {

    /**
     * Enough drift images to cover the width with one spare; for example, a width of 176 and a
     * drift 40 px wide give 4 + 1 = 5 drifts spanning 200 px.
     */
    public final int driftCount;

    public int[] snowX;

    public int[] snowY;

    public int[] treeX;

    public int[] treeY;

    public int offsetX;

    public int offsetY;

    public int layerWidth;

    public int layerHeight;

    private final SleighCanvas owner;

    public ScrollLayer(final SleighCanvas owner, final int layerWidth, final int layerHeight) {
        this.owner = owner;
        this.snowX = new int[10];
        this.snowY = new int[10];
        this.treeX = new int[2];
        this.treeY = new int[2];
        this.offsetY = 0;
        this.layerWidth = layerWidth;
        this.layerHeight = layerHeight;
        // The owner's images must already be loaded, because the drift count and randomize both
        // read their sizes.
        this.driftCount = layerWidth / owner.snowdriftImage.getWidth() + 1;
        this.randomize();
    }

    public final void moveTo(final int x, final int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public final void shift(final int dx, final int dy) {
        this.offsetX += dx;
        this.offsetY += dy;
    }

    public final void randomize() {
        for (int i = 0; i < 10; i++) {
            this.snowX[i] = SleighCanvas.randomRange(0, this.layerWidth);
            // Flakes go only in the top half of the layer.
            this.snowY[i] = SleighCanvas.randomRange(0, this.layerHeight / 2);
        }
        for (int i = 0; i < 2; i++) {
            // Needs the layer to be wider than a tree, because randomRange divides by the range.
            this.treeX[i] = SleighCanvas.randomRange(0, this.layerWidth - this.owner.treeImage.getWidth());
            // The offset from the bottom lies between half the tree height and just under the full
            // height, so 1 to height/2 pixels of each tree hang below the layer.
            this.treeY[i] = this.layerHeight - SleighCanvas.randomRange(this.owner.treeImage.getHeight() / 2, this.owner.treeImage.getHeight());
        }
    }

    public final void render(final Graphics graphics) {
        graphics.translate(this.offsetX, this.offsetY);
        graphics.setColor(16777215);
        for (int i = 0; i < 10; i++) {
            graphics.fillRect(this.snowX[i], this.snowY[i], 1, 1);
        }
        for (int i = 0; i < 2; i++) {
            graphics.drawImage(this.owner.treeImage, this.treeX[i], this.treeY[i], 0);
        }
        for (int i = 0; i < this.driftCount; i++) {
            graphics.drawImage(this.owner.snowdriftImage, i * this.owner.snowdriftImage.getWidth(), this.layerHeight - this.owner.snowdriftImage.getHeight(), 0);
        }
        // Undoing the translation leaves the origin where the caller had it for whatever is drawn
        // next.
        graphics.translate(-this.offsetX, -this.offsetY);
    }
    
}
