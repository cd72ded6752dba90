package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws over a sprite's cell: the full overlay when all its state flags are set, otherwise the
 * paint-flag marker.
 */
public interface OverlayRenderer {

	/**
	 * Only one of the two methods is drawn for a cell, and both take the same x and y.
	 */
	void paintFull(Graphics g, int x, int y);

	void paintMarker(Graphics g, int x, int y);
}
