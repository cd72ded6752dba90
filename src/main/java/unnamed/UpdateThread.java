package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Dedicated animation thread for Sprite tick processing.
 * Maintains a shared task list of sprites needing updates and processes them
 * sequentially with a configurable delay between cycles.
 */
public final class UpdateThread implements Runnable {

	/** Milliseconds to pause between update cycles. */
	public static int delay = 20;

	private Thread worker;
	private Vector tasks = new Vector();
	private Enumeration iterator;
	private Sprite current;

	/** Starts the animation thread immediately on construction. */
	public UpdateThread() {
		worker = new Thread(this);
		worker.start();
	}

	/** Replaces the tasks vector with a fresh empty list. */
	public final void clearTasks() {
		// A new Vector is swapped in rather than emptied, so an enumeration already running in
		// run() finishes over the old list.
		tasks = new Vector();
	}

	/**
	 * Appends a sprite to the update task list.
	 * @param sprite the sprite to enqueue for animation
	 */
	public final void addTask(Sprite sprite) {
		tasks.addElement(sprite);
	}

	/**
	 * Animation loop: enumerates the tasks vector, calls onUpdate() on each sprite,
	 * then sleeps for `delay` ms.
	 */
	public final void run() {
		while (true) {

			// onUpdate runs as the loop's update step, after nextElement has set current; an empty
			// list skips it.
			for (iterator = tasks.elements(); iterator.hasMoreElements(); current.onUpdate()) {
				current = (Sprite) iterator.nextElement();
			}

			try {
				// An interrupt only cuts the sleep short; the loop goes on and never ends.
				Thread.sleep(delay);
			} catch (InterruptedException ignore) {
			} catch (Exception ex) {
				System.out.println("Exception");
			}
		}
	}
}
