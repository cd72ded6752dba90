package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A strip of equal frames and the frame now shown.
 */
public final class Animation {

	public Image image;
	public int frame;
	private int frames;

	public Animation(Image image, int frames) {
		this.image = image;
		this.frames = frames;
	}

	/** Steps to the next frame, back to 0 after the last. */
	public final void advance() {
		// With 4 frames the index runs 0, 1, 2, 3, 0. A count of 0 throws ArithmeticException
		// here.
		frame = (frame + 1) % frames;
	}

	public final void setFrame(int frame) {
		this.frame = frame;
	}
}
