/*
 * Grid-walking sprite that animates its own movement on a thread started by the constructor. The
 * move methods are called from input: when idle, a tryMove method checks the neighbouring cell
 * through tryEnterTile, updates column or row at once and sets a pixel target; when already
 * moving, the direction is only queued in pendingDir. Each tick, run shifts the pixel position by
 * moveStep toward the target, and on arrival it continues, stops or starts the queued move. It
 * also counts down a blink timer and sleeps for the adaptive rate. Fields such as moveDir,
 * pendingDir and moveFailed are written both by the callers and by the animation thread.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The player sprite that moves cell by cell over the grid.
 *  Holds position, animation state and runs its own animation thread. */
public final class Event implements Runnable {

    // ── Stop flag ─────────────────────────────────────────────────────────────
    public boolean stopped = false;

    // ── Grid coordinates (cell position) ─────────────────────────────────────
    public int column;
    /**
     * Cell coordinates change when a move starts, so during animation they name the destination
     * cell, not the one the pixels are in.
     */
    public int row;

    // ── Sprite frame images ───────────────────────────────────────────────────
    private Image leftFrame;
    private Image rightFrame;
    private Image upFrame;
    private Image downFrame;
    private Image idleFrame;

    // ── Pixel position ────────────────────────────────────────────────────────
    public int pixelX;   // current pixel X
    public int pixelY;   // current pixel Y
    public int tileSize;
    public int stepSize;

    // ── Animation state ───────────────────────────────────────────────────────
    public int  offsetX;      // source X offset for current frame crop
    public int  offsetY;
    public Image currentFrame;
    private int  targetX;     // destination pixel X for the current move
    private int  targetY;     // destination pixel Y for the current move
    private int  moveDir;     // active movement direction, 0=none
    /**
     * Static, so shared by every Event; configureStep rewrites it from the tile size. Arrival
     * clamps the position to the target, so an overshoot is corrected.
     */
    public static int moveStep = 2;          // pixels per animation tick

    // ── Queued input ──────────────────────────────────────────────────────────
    private int     pendingDir;   // queued direction key taken during movement
    /**
     * Also set when a tryMove call is refused, so run stops the sprite on its next tick at the
     * cell boundary.
     */
    private boolean moveFailed   = false; // true when movement stops at the next cell

    // ── Walk-cycle frame animation ────────────────────────────────────────────
    private int   frameDelay    = 4;  // ticks between frame advances
    /**
     * Counts from 1 up to frameDelay; with the default 4, advanceFrame moves the frame once every
     * 4 ticks.
     */
    private int   frameTick     = 1;
    private int   frameIndex;
    /**
     * Upper bound for setFrame; resetToIdle drops it to 1, which pins the frame at 0.
     */
    private int   frameCount    = 4;

    // ── Animation thread and tile state ──────────────────────────────────────
    private Thread     animThread;
    private Sprite     tileHere;   // tile last entered
    private int        baseSpeed;

    // ── Blink state ───────────────────────────────────────────────────────────
    public boolean  busy            = false;
    public boolean  blinkOn         = false;
    public int      blinkRemaining  = 0;

    // ── Blink timer ───────────────────────────────────────────────────────────
    private long nowMillis;
    /**
     * Set at construction, so the first blink toggle waits at least blinkInterval from then.
     */
    private long lastBlinkMillis = System.currentTimeMillis();
    private int  blinkInterval   = 100;

    // ── Frame timing ──────────────────────────────────────────────────────────
    public FrameRateCounter frameRate;

    // ── Sprite drawing ────────────────────────────────────────────────────────

    private static void drawLargeFigure(Graphics g, int x, int y) {
        g.setColor(0xc38050);
        g.fillRect(x + 1, y + 1, 1, 1);
        g.fillRect(x + 3, y + 1, 1, 1);
        g.fillRect(x + 1, y + 4, 1, 1);

        g.setColor(0x000000);
        g.fillRect(x + 2, y + 1, 1, 1);
        g.fillRect(x + 2, y + 4, 1, 1);
        g.fillRect(x + 1, y + 5, 3, 1);

        g.setColor(0xd37861);
        g.fillRect(x + 1, y + 2, 1, 1);
        g.setColor(0xdf8e80);
        g.fillRect(x + 2, y + 2, 2, 1);

        g.setColor(0xe9231a);
        g.fillRect(x,     y + 3, 2, 1);
        g.fillRect(x + 4, y + 3, 1, 1);

        g.setColor(0xd1d090);
        g.fillRect(x + 3, y + 3, 1, 2);

        g.setColor(0xc1c1c1);
        g.fillRect(x + 2, y + 3, 1, 1);
    }

    /**
     * Same idea in a 4 by 4 box; the black row at y+3 covers the brown pixel drawn at (x, y+3).
     */
    private static void drawSmallFigure(Graphics g, int x, int y) {
        g.setColor(0xc38050);
        g.fillRect(x,     y,     1, 1);
        g.fillRect(x + 2, y,     2, 1);
        g.fillRect(x,     y + 3, 1, 1);

        g.setColor(0x000000);
        g.fillRect(x + 1, y,     1, 1);
        g.fillRect(x + 1, y + 2, 1, 1);
        g.fillRect(x,     y + 3, 4, 1);

        g.setColor(0xe9231a);
        g.fillRect(x,     y + 1, 1, 1);
        g.fillRect(x + 3, y + 1, 1, 2);

        g.setColor(0xd1d090);
        g.fillRect(x + 2, y + 1, 1, 2);

        g.setColor(0xc1c1c1);
        g.fillRect(x + 1, y + 1, 1, 1);
    }

    public final void drawSprite(Graphics g, int x, int y) {
        // Scales 6 and 8 choose the large figure; 4 and any other value choose the small one.
        switch (Layout.scale) {
            case 4: drawSmallFigure(g, x, y); break;
            case 6: drawLargeFigure(g, x, y); break;
            case 8: drawLargeFigure(g, x, y); break;
            default: drawSmallFigure(g, x, y);
        }
    }

    // ── Movement queue management ─────────────────────────────────────────────
    /*  Called with the active direction while nothing is queued, requests a stop
        at the next cell; any other call clears that request. */
    public final void updateMoveFlag(int newDir) {
        if (moveDir == newDir) {
            if (pendingDir == -1) moveFailed = true;
            else                  moveFailed = false;
        } else {
            moveFailed = false;
        }
    }

    public final void stop() {
        // Writes the learned rate back, because the constructor seeds the next Event's counter
        // from GameMidlet.tickMs.
        GameMidlet.tickMs = frameRate.adaptiveRate;
        // Ends the run loop after its current sleep, and makes every move method return false at
        // once.
        stopped = true;
    }

    public final void resetToIdle() {
        // While a blink countdown runs with busy set, the call has no effect; otherwise it also
        // sets stopped, ending the animation thread.
        if (busy && blinkRemaining > 0) return;
        stopped     = true;
        currentFrame = idleFrame;
        // With frameCount 1, setFrame accepts only index 0, so advanceFrame keeps showing the idle
        // frame.
        frameCount  = 1;
        frameIndex  = 0;
        offsetX     = 0;
    }

    // ── Construction ──────────────────────────────────────────────────────────

    private static void configureStep() {
        // Tile size 16 gives 1 pixel per tick, 24 and 32 give 2; any other size keeps whatever
        // value moveStep already had.
        switch (GameMidlet.tileSize) {
            case 16: moveStep = 1; break;
            case 24: moveStep = 2; break;
            case 32: moveStep = 2; break;
            default: break;
        }
    }

    /**
     * Needs GameMidlet.images, tileSize, frameDelay and tickMs to be set beforehand, since all are
     * read here.
     */
    private Event(int col, int row) {
        configureStep();
        baseSpeed = GameMidlet.frameDelay;

        this.column     = col;
        this.row        = row;

        leftFrame  = GameMidlet.images[24];
        rightFrame = GameMidlet.images[23];
        upFrame    = GameMidlet.images[22];
        downFrame  = GameMidlet.images[25];
        idleFrame  = GameMidlet.images[38];

        frameIndex = 1;
        // Cell times tile size, e.g. column 3 at tile 24 gives 72; target equals position, so no
        // move is in progress.
        pixelX = targetX = col * GameMidlet.tileSize;
        pixelY = targetY = row * GameMidlet.tileSize;
        tileSize       = GameMidlet.tileSize;
        stepSize       = GameMidlet.tileSize;

        setFrame(0);
        currentFrame    = leftFrame;
        moveDir  = 0;
        pendingDir  = 0;

        frameRate           = new FrameRateCounter(baseSpeed);
        // Overrides the counter's rate with the value a previous Event's stop() stored, so the
        // learned rate carries over.
        frameRate.adaptiveRate = GameMidlet.tickMs;

        // Started last so run sees every field set, though it may begin before the caller holds
        // the object.
        animThread      = new Thread(this);
        animThread.start();
    }

    // ── Frame animation helpers ───────────────────────────────────────────────

    private void advanceFrame() {
        // Trace with frameDelay 4: frameTick goes 1, 2, 3, 4; at 4 the frame advances and
        // frameTick returns to 1.
        if (frameTick % frameDelay != 0) {
            frameTick++;
            return;
        }
        // Setting -1 makes the next setFrame wrap to 0, e.g. frameCount 4 turns index 3 into 0.
        if (frameIndex == frameCount - 1) frameIndex = -1;
        setFrame(frameIndex + 1);
        frameTick = 1;
    }

    private void setFrame(int index) {
        // Out-of-range indices are ignored and the current frame stays.
        if (index >= frameCount || index < 0) return;
        frameIndex = index;
        // Frames sit side by side in a strip, so index 2 at tile size 24 gives offset -48.
        offsetX = -index * GameMidlet.tileSize;
    }

    // ── Tile entry ────────────────────────────────────────────────────────────

    private boolean tryEnterTile(int index) {
        try {
            // An empty cell is passable; an inactive sprite blocks; an active one gets onReceive
            // and is remembered in tileHere.
            if (GameMidlet.sprites[index] == null) return true;
            Sprite tile = GameMidlet.sprites[index];
            if (!tile.isActive()) return false;
            tile.onReceive(this);
            tileHere = tile;
            return true;
        } catch (NullPointerException e) { e.printStackTrace(); }
        catch (ArrayIndexOutOfBoundsException e) { e.printStackTrace(); }
        // An index outside sprites, such as one above row 0, counts as blocked.
        return false;
    }

    // ── Move right ────────────────────────────────────────────────────────────

    public final boolean moveRight() {
        // While moving, the key is only queued and clears a pending stop; the false return does
        // not mean the request was dropped.
        if (stopped) return false;
        if (moveDir != 0) {
            pendingDir = 4;
            moveFailed = false;
            return false;
        }
        if (tryMoveRight()) {
            // A fresh move starts with no queued key, which lets run keep walking in the same
            // direction.
            pendingDir = -1;
            moveDir = 4;
            return true;
        }
        return false;
    }

    private boolean tryMoveRight() {
        // Row-major index, e.g. row 2, column 5, map width 10 gives 26.
        int target = row * GameMidlet.mapWidth + column + 1;
        if (!tryEnterTile(target)) {
            moveFailed = true;
            return false;
        }
        column++;
        currentFrame = rightFrame;
        frameIndex = 0;
        // The target is taken from the current pixel position, not from column times tile size.
        targetX = pixelX + GameMidlet.tileSize;
        targetY = pixelY;
        return true;
    }

    // ── Move left ─────────────────────────────────────────────────────────────

    public final boolean moveLeft() {
        if (stopped) return false;
        if (moveDir != 0) {
            pendingDir = 3;
            moveFailed = false;
            return false;
        }
        if (tryMoveLeft()) {
            pendingDir = -1;
            moveDir = 3;
            return true;
        }
        return false;
    }

    private boolean tryMoveLeft() {
        // Same index rule one cell left; the rest mirrors moveRight.
        int target = row * GameMidlet.mapWidth + column - 1;
        if (!tryEnterTile(target)) {
            moveFailed = true;
            return false;
        }
        column--;
        currentFrame = leftFrame;
        frameIndex = 0;
        targetX = pixelX - GameMidlet.tileSize;
        targetY = pixelY;
        return true;
    }

    // ── Move up ───────────────────────────────────────────────────────────────

    public final boolean moveUp() {
        if (stopped) return false;
        if (moveDir != 0) {
            pendingDir = 1;
            moveFailed = false;
            return false;
        }
        if (tryMoveUp()) {
            moveDir = 1;
            pendingDir = -1;
            return true;
        }
        return false;
    }

    private boolean tryMoveUp() {
        // At row 0 this index is negative, which tryEnterTile treats as blocked.
        int target = (row - 1) * GameMidlet.mapWidth + column;
        if (!tryEnterTile(target)) {
            moveFailed = true;
            return false;
        }
        row--;
        currentFrame = upFrame;
        frameIndex = 0;
        targetX = pixelX;
        targetY = pixelY - GameMidlet.tileSize;
        return true;
    }

    // ── Move down ─────────────────────────────────────────────────────────────

    public final boolean moveDown() {
        if (stopped) return false;
        if (moveDir != 0) {
            pendingDir = 2;
            moveFailed = false;
            return false;
        }
        if (tryMoveDown()) {
            moveDir = 2;
            pendingDir = -1;
            return true;
        }
        return false;
    }

    private boolean tryMoveDown() {
        // Same index rule one row down; the rest mirrors moveUp.
        int target = (row + 1) * GameMidlet.mapWidth + column;
        if (!tryEnterTile(target)) {
            moveFailed = true;
            return false;
        }
        row++;
        currentFrame = downFrame;
        frameIndex = 0;
        targetX = pixelX;
        targetY = pixelY + GameMidlet.tileSize;
        return true;
    }

    // ── Constructor taking grid coordinates as bytes ─────────────────────────
    public Event(byte col, byte row) {
        this((int) col, (int) row);
    }

    // ── Animation thread ──────────────────────────────────────────────────────

    private void startPendingMove(int dir) {
        // Called only after moveDir is cleared, so each move method starts a real move instead of
        // re-queuing.
        switch (dir) {
            case 1: moveUp();    break;
            case 2: moveDown();  break;
            case 3: moveLeft();  break;
            case 4: moveRight(); break;
        }
    }

    private void stopMoving() {
        moveDir  = 0;
        // Always shows the first frame of the down image, whatever direction was travelled.
        currentFrame = downFrame;
        setFrame(0);
        moveFailed = false;
    }

    public final void run() {
        while (!stopped) {
            // Each pass ticks the rate counter, publishes rate and fps to Layout, advances
            // movement, updates the blink and then sleeps.
            frameRate.tick();
            Layout.speed = frameRate.adaptiveRate;
            Layout.fps      = frameRate.measuredFps;

            switch (moveDir) {

                case 1: // up
                    advanceFrame();
                    // At tile 24 and step 2, a cell takes 12 ticks before this check passes.
                    if (pixelY <= targetY) {
                        pixelY = targetY;
                        if (pendingDir == -1) {
                            if (moveFailed) stopMoving();
                            else if (tryMoveUp()) pixelY -= moveStep;
                        } else {
                            // Cleared before startPendingMove, otherwise the move method would
                            // just queue the direction again.
                            moveDir = 0;
                            startPendingMove(pendingDir);
                        }
                    } else {
                        pixelY -= moveStep;
                    }
                    break;

                case 2: // down
                    advanceFrame();
                    if (pixelY >= targetY) {
                        pixelY = targetY;
                        if (pendingDir == -1) {
                            if (moveFailed) { stopMoving(); break; }
                            // A refused move sets moveFailed, so the next tick reaches stopMoving.
                            if (!tryMoveDown()) break;
                        } else {
                            moveDir = 0;
                            startPendingMove(pendingDir);
                            break;
                        }
                    }
                    // Reached both while still travelling and after tryMoveDown succeeds at the
                    // target; the breaks above skip it when stopping.
                    pixelY += moveStep;
                    break;

                case 3: // left
                    advanceFrame();
                    if (pixelX <= targetX) {
                        pixelX = targetX;
                        if (pendingDir == -1) {
                            if (moveFailed) stopMoving();
                            else if (tryMoveLeft()) pixelX -= moveStep;
                        } else {
                            moveDir = 0;
                            startPendingMove(pendingDir);
                        }
                    } else {
                        pixelX -= moveStep;
                    }
                    break;

                case 4: // right
                    advanceFrame();
                    if (pixelX >= targetX) {
                        pixelX = targetX;
                        if (pendingDir == -1) {
                            if (moveFailed) stopMoving();
                            else if (tryMoveRight()) pixelX += moveStep;
                        } else {
                            moveDir = 0;
                            startPendingMove(pendingDir);
                        }
                    } else {
                        pixelX += moveStep;
                    }
                    break;
            }

            // Blink while the countdown runs, faster as it nears zero
            if (blinkRemaining > 0) {
                blinkRemaining--;
                // Thresholds scale with image 0's width; width 24 and step 2 give 180, 120 and 60
                // ticks for intervals of 500, 250 and 100 ms. Above 180 the state does not toggle.
                if (blinkRemaining < GameMidlet.images[0].getWidth() / moveStep * 15) {
                    blinkInterval = 500;
                    if (blinkRemaining < GameMidlet.images[0].getWidth() / moveStep * 10) blinkInterval = 250;
                    if (blinkRemaining < GameMidlet.images[0].getWidth() / moveStep * 5)  blinkInterval = 100;
                    nowMillis = System.currentTimeMillis();
                    if (nowMillis - lastBlinkMillis > blinkInterval) {
                        lastBlinkMillis = nowMillis;
                        blinkOn = !blinkOn;
                    }
                }
            } else {
                // Once the countdown ends, this clears blink and busy on every tick, and if the
                // current cell is activating, resetToIdle ends the loop.
                blinkRemaining = 0;
                blinkOn  = false;
                busy = false;
                try {
                    // Exceptions such as a null cell or an out-of-range index are ignored here.
                    if (GameMidlet.cells[row * GameMidlet.mapWidth + column].activating) resetToIdle();
                } catch (Exception ignored) {}
            }

            try {
                // An interrupt is only printed; the loop continues until stopped is set.
                Thread.sleep(frameRate.adaptiveRate);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
