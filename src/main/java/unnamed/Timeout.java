/*
 * Rate-limits an action: isDue returns true at most once per interval, counted from the last true
 * result or from construction.
 */
package unnamed;

public final class Timeout {

    public long now;

    public long lastTick;

    private int intervalMs;

    public Timeout(final int intervalMs) {
        this.intervalMs = intervalMs;
        this.reset();
    }

    public Timeout() {
        this(10);
    }

    public final boolean isDue() {
        this.now = System.currentTimeMillis();
        // Needs strictly more than intervalMs: with 30, a check 30 ms after the last tick is false
        // and one at 31 ms is true.
        if (this.now - this.lastTick <= this.intervalMs) {
            return false;
        }
        this.lastTick = this.now;
        return true;
    }

    private void reset() {
        this.lastTick = System.currentTimeMillis();
    }
    
}
