/*
 * Keeps three content arrays, and mode picks which one shows the entry at index. setImages and
 * setFrames load an array, reset index to 0 and show its first entry. onKey maps LEFT and RIGHT to
 * previous and next, which wrap through showIndex. drawRaisedFrame adds arrow images outside both
 * edges.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Button that cycles through labels, images or bitmap texts with LEFT and
 * RIGHT and draws arrows on both sides.
 */
public class ImageCarousel extends Button {
	public String[] labels;
	public Image[] images;
	public BitmapText[] frames;
	/**
	 * count stays 0 until setImages or setFrames runs, and showIndex does nothing while it is 0.
	 */
	public int count = 0;
	/** 0 = labels, 1 = images, 2 = frames. */
	public int mode;
	public int index = 0;

	public void onAction() {
	}

	public final void setImages(Image[] images) {
		this.images = images;
		index = 0;
		mode = 1;
		setImage(this.images[index]);
		count = images.length;
	}

	public final void setFrames(BitmapText[] frames) {
		this.frames = frames;
		index = 0;
		mode = 2;
		setBitmapText(this.frames[index]);
		count = frames.length;
	}
	public ImageCarousel(int x, int y, int w, int h, GameMidlet game) {
		super("Empty", x, y, w, h);
	}
	public ImageCarousel(Image[] images, int x, int y, int w, int h, GameMidlet game) {
		super("Empty", x, y, w, h);
		setImages(images);
	}


	public void onKey(int action) {
		switch (action) {
		case Canvas.LEFT:
			previous();
			break;
		case Canvas.RIGHT:
			next();
			break;
		}
	}

	/**
	 * Out-of-range indices wrap: with count 3, next from 2 passes 3 and shows 0, and previous from
	 * 0 passes -1 and shows 2.
	 */
	public final void showIndex(int carouselIndex) {
		if (count == 0) {
			return;
		}
		if (carouselIndex < 0) {
			carouselIndex = count - 1;
		}
		if (carouselIndex > count - 1) {
			carouselIndex = 0;
		}
		index = carouselIndex;
		switch (mode) {
		case 0:
			setLabel(labels[index]);
			break;
		case 1:
			setIcon(images[index]);
			break;
		case 2:
			setBitmapText(frames[index]);
			break;
		default:
			break;
		}
	}

	public void next() {
		showIndex(++index);
	}

	public void previous() {
		showIndex(--index);
	}

	public void paintRightArrow(Graphics g) {
		g.drawImage(GameMidlet.images[52], x + width, y, Graphics.TOP | Graphics.LEFT);
	}

	public void paintLeftArrow(Graphics g) {
		// The left arrow is shifted left by its own width so that its right edge meets x.
		g.drawImage(GameMidlet.images[51], x - GameMidlet.images[51].getWidth(), y, Graphics.TOP | Graphics.LEFT);
	}

	public final void drawRaisedFrame(Graphics g) {
		super.drawRaisedFrame(g);
		paintLeftArrow(g);
		paintRightArrow(g);
	}
}
