/*
 * Repeats a fill pass on its own thread for as long as the instance is not stopped. When the
 * shared switch is on, each pass seeds queue with every element of GameMidlet.pipes and clears the
 * per-cell spread and lock flags. It then takes tiles from the front of queue and hands each
 * in-bounds neighbour to notifyTarget and schedule. After the queue drains it calls resetState on
 * every cell and sleeps for a delay derived from Layout.speed. Neighbours that are activating
 * travel through readyQueue back into queue, so the spread continues only through them. Other
 * neighbours just get onTick.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A background worker that, while enabled, re-runs a breadth-first spread from GameMidlet.pipes
 * across GameMidlet.cells every delayMs. Tiles are stored row-major: ±1 moves horizontally and
 * ±mapWidth moves vertically.
 */
public final class Score implements Runnable {

    /**
     * Tiles still to spread from in the current pass, used first-in first-out; it is emptied and
     * refilled from GameMidlet.pipes at the start of every pass.
     */
    public Vector queue;

    /**
     * Activating neighbours found while handling one tile; they are appended to queue after all
     * four neighbours of that tile are done.
     */
    public Vector readyQueue;

    private Thread worker;

    /**
     * Static, so enable and disable switch the pass on or off for every Score worker at once.
     */
    private static boolean enabled = false;

    /**
     * Volatile so that a stop() call from another thread is seen by the run loop; the loop exits
     * at its next check.
     */
    private volatile boolean stopRequested;

    /**
     * Last sleep computed by run, shared statically so other code can read the current pass
     * interval.
     */
    public static int delayMs;

    /**
     * The worker thread starts here. Until enable() is called it only wakes every 2000 ms to
     * recheck the switch.
     */
    public Score() {
        this.queue = new Vector();
        this.readyQueue = new Vector();
        this.stopRequested = false;
        (this.worker = new Thread(this)).start();
    }

    public final void stop() {
        this.stopRequested = true;
    }

    public static void enable() {
        Score.enabled = true;
    }

    public static void disable() {
        Score.enabled = false;
    }

    /**
     * Ignores tiles that already spread or are already flagged pendingSpread, so a tile reached
     * from two sides in one pass is handled once while the flag stays set.
     */
    private void schedule(final BlockTile tile) {
        if (tile.canSpread || tile.pendingSpread) {
            return;
        }
        tile.pendingSpread = true;
        // Only activating tiles go on to spread further; a plain neighbour gets a single onTick
        // and is not queued.
        if (tile.activating) {
            this.readyQueue.addElement(tile);
            return;
        }
        tile.onTick();
    }

    private static void notifyTarget(final BlockTile tile) {
        try {
            // Any exception here is swallowed, so a missing snowman does not break the pass.
            if (tile.col == GameMidlet.spawn.column && tile.row == GameMidlet.spawn.row) {
                GameMidlet.spawn.resetToIdle();
            }
        } catch (Exception ex) {}
    }

    public final void run() {
        while (!this.stopRequested) {
            if (!Score.enabled) {
                try {
                    // While disabled, enable() can take up to two seconds to have an effect.
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Nothing to fill yet: poll again straight away
                    if (GameMidlet.pipes == null || GameMidlet.cells == null) {
                        continue;
                    }
                    // Leftovers from a pass that threw part-way are dropped here, so each pass
                    // starts from the pipes alone.
                    this.readyQueue.removeAllElements();
                    this.queue.removeAllElements();
                    final Enumeration enumeration = GameMidlet.pipes.elements();
                    while (enumeration.hasMoreElements()) {
                        this.queue.addElement(enumeration.nextElement());
                    }
                    // Flags are cleared before any seed is processed, so the schedule checks below
                    // see only this pass's marks.
                    for (int i = 0; i < GameMidlet.cells.length; ++i) {
                        if (GameMidlet.cells[i] != null) {
                            GameMidlet.cells[i].pendingSpread = false;
                            GameMidlet.cells[i].leftLocked = false;
                            GameMidlet.cells[i].rightLocked = false;
                            GameMidlet.cells[i].upLocked = false;
                            GameMidlet.cells[i].downLocked = false;
                        }
                    }
                    // Breadth-first: firstElement plus removeElement takes tiles from the front,
                    // and new tiles join at the back.
                    while (this.queue.size() != 0) {
                        final BlockTile tile = (BlockTile)this.queue.firstElement();
                        tile.clearState();
                        // Marking the seed as pending stops its neighbours from scheduling it back
                        // into the queue.
                        tile.pendingSpread = true;
                        this.queue.removeElement(tile);
                        // The column and row checks stop index±1 from wrapping onto the next row
                        // and keep ±mapWidth inside the array.
                        if (tile.col != GameMidlet.mapWidth - 1 && GameMidlet.cells[tile.index + 1] != null) {
                            notifyTarget(GameMidlet.cells[tile.index + 1]);
                            this.schedule(GameMidlet.cells[tile.index + 1]);
                        }
                        if (tile.col != 0 && GameMidlet.cells[tile.index - 1] != null) {
                            notifyTarget(GameMidlet.cells[tile.index - 1]);
                            this.schedule(GameMidlet.cells[tile.index - 1]);
                        }
                        if (tile.row != 0 && GameMidlet.cells[tile.index - GameMidlet.mapWidth] != null) {
                            notifyTarget(GameMidlet.cells[tile.index - GameMidlet.mapWidth]);
                            this.schedule(GameMidlet.cells[tile.index - GameMidlet.mapWidth]);
                        }
                        if (tile.row != GameMidlet.mapHeight - 1 && GameMidlet.cells[tile.index + GameMidlet.mapWidth] != null) {
                            notifyTarget(GameMidlet.cells[tile.index + GameMidlet.mapWidth]);
                            this.schedule(GameMidlet.cells[tile.index + GameMidlet.mapWidth]);
                        }
                        // Ready tiles are moved only after all four directions are checked, which
                        // keeps the order breadth-first.
                        final Enumeration ready = this.readyQueue.elements();
                        while (ready.hasMoreElements()) {
                            this.queue.addElement(ready.nextElement());
                        }
                        this.readyQueue.removeAllElements();
                    }
                    // resetState runs only after the queue has drained. An exception earlier in
                    // the pass skips it for that pass.
                    for (int i = 0; i < GameMidlet.cells.length; ++i) {
                        if (GameMidlet.cells[i] != null) {
                            GameMidlet.cells[i].resetState();
                        }
                    }
                } catch (Exception e2) {
                    // The exception ends this pass only; the delay below still runs and the next
                    // pass starts fresh.
                    System.out.println("ItemAnimatorException Fill:" + e2);
                }
                float speed;
                // Speed is relative to 33, so Layout.speed 66 gives 1500/2 = 750 ms. A speed
                // of 0 falls back to 1500 ms.
                if ((speed = (float)(Layout.speed / 33.0)) == 0.0f) {
                    speed = 1.0f;
                }
                // For example, Layout.speed 33 gives a factor of 1.0 and 1500 ms, and 99 gives a
                // factor of 3.0 and 500 ms.
                Score.delayMs = (int)(1500.0f / speed);
                try {
                    Thread.sleep(Score.delayMs);
                } catch (InterruptedException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }
    
}
