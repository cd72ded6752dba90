/*
 * Wraps a fixed-size Sprite array whose slots all start null.
 */
package unnamed;

public final class SpriteArray {
	public Sprite[] items;

	public SpriteArray(int size) {
		items = new Sprite[size];
	}
}
