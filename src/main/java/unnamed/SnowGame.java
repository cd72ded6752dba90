/*
 * Plays a scripted scene on a tile grid and then loads a level. A thread loops with 1 ms sleeps,
 * and each update paces itself with its own Timeout, so the timers set the real speeds. stage
 * counts phases. While it is below 4, updateSpawn slides a gift along the conveyor row, and each
 * pass starts the walkers' entrance and a drop. From stage 4, updateSlide moves a row of
 * snowpiles, and each pass marks the player cell with snow and grows the snow by one cell in four
 * directions. When stage reaches 7, or fire is pressed, run ends and calls loadGame with the
 * return position. paint layers ground, snow, conveyor, gift or snowpiles, the dead sprite,
 * walkers, gnome, monitor, particles and wall in that order.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SnowGame extends Canvas implements Runnable {

    private Thread thread;

    /**
     * Each Timeout paces one animation: for example, walking at 30 ms, the conveyor at 100 ms and
     * the monitor at 700 ms.
     */
    public Timeout walkTimer;

    public Timeout conveyorTimer;

    public Timeout monitorTimer;

    public Timeout gnomeTimer;

    public Timeout snowTimer;

    public Timeout slideTimer;

    public Timeout moveTimer;

    public Timeout spawnTimer;

    public Timeout scrollTimer;

    /**
     * The conveyor starts three tiles in from the left, at x = leftEdge.
     */
    public int leftEdge;

    /**
     * y of the conveyor row, six tiles down.
     */
    public int lowerY;

    /**
     * Conveyor tiles that fit between leftEdge and the right edge.
     */
    public int columnCount;

    public int conveyorFrame;

    public int screenWidth;

    /**
     * When the gift or snowpile x drops below this, it wraps and stage advances.
     */
    public int leftLimit;

    public int giftY;

    public int giftX;

    public Image giftImage;

    public Image walkDownImage;

    public Image walkUpImage;

    public Image snowpileImage;

    public Image snowImage;

    public Image tileImage3;

    public Image tileImage2;

    public Image tileImage1;

    public Image tileImage4;

    public Image groundImage;

    public Image computerImage;

    public Image monitorsImage;

    public Image gnomeImage;

    public Image conveyorImage;

    public Image deadSantaImage;

    public Image wallImage1;

    public Image wallImage2;

    /**
     * Vertical pixels between walkers in the stacked column.
     */
    private int gap;

    /**
     * Walkers in the column: lowerY / (tileSize + gap) + 1, enough to reach the top of the screen.
     */
    private int stackCount;

    /**
     * x of the single dropping walker and its gift.
     */
    public int walkLeftX;

    /**
     * True while updateEntrance is moving the walker column down to the conveyor.
     */
    public boolean entering;

    public int walkX;

    public int walkY;

    public int walkFrame;

    /**
     * -100 keeps the dropping walker off screen until startDrop runs.
     */
    public int dropY;

    public int dropSpeed;

    public int slideSpeed;

    public boolean dropping;

    /**
     * Starts at 1; stages 1 to 3 are gift passes, 4 to 6 snowpile passes, and reaching 7 ends run.
     */
    public int stage;

    /**
     * Taken from the height of pol2.PNG; every layout value below is derived from it.
     */
    public int tileSize;

    /**
     * Pixel offset added to every snow grid tile when it is drawn.
     */
    public int offsetX;

    public int offsetY;

    /**
     * Grid size comes from the snowpile image, while ground and snow cells are drawn at tileSize
     * spacing.
     */
    public int gridColumns;

    public int gridRows;

    /**
     * Grid cell seeded with snow on each snowpile pass; the dead sprite is drawn there from stage
     * 5.
     */
    public int playerCellX;

    public int playerCellY;

    public int gnomeFrame;

    public int gnomeX;

    public int gnomeY;

    public int gnomeSpeed;

    public int monitorX;

    public int monitorY;

    /**
     * Only the first 50 of the 99 slots in the particle arrays are used.
     */
    public int particleCount;

    /**
     * Velocities in DX and DY are in hundredths of a pixel per tick; positions are worked out when
     * drawn, not stored.
     */
    private int[] particleX;

    private int[] particleY;

    private int[] particleDX;

    private int[] particleDY;

    /**
     * Counts 0 to 19 and wraps; each wrap to 0 starts a new burst.
     */
    private int particleTick;

    public Random random;

    public int snowBaseX;

    public int snowBaseY;

    public int fenceCount;

    /**
     * Switched on by updateGnome once stage passes 3; the particles still update before that but
     * are not drawn.
     */
    public boolean particlesEnabled;

    /**
     * Level position passed to loadGame when run ends; both stay 0 unless setReturnPosition is
     * called.
     */
    public int returnX;

    public int returnY;

    /**
     * Monitor frame, cycling 0 to 4.
     */
    public int monitorFrame;

    /**
     * Per-cell state: 1 is snow, 2 marks a cell that becomes snow at the end of the current
     * spread, and setCell never overwrites a 7.
     */
    public int[][] grid;

    /**
     * Volatile so that the key handler's write to running is seen by the game thread.
     */
    public volatile boolean running;

    /**
     * Same remainder mapping as SleighCanvas.randomRange but with this canvas's own generator; max
     * must differ from min.
     */
    private int randomRange(final int min, final int max) {
        final int offset = Math.abs(this.random.nextInt()) % (-min + max);
        return offset + min;
    }

    /**
     * wallImage1 runs along two rows, at snowBaseY and two tiles lower, for fenceCount columns.
     * wallImage2 fills the left column of the top two rows and is drawn over the wallImage1 tile
     * at snowBaseY.
     */
    private void drawWall(final Graphics graphics) {
        for (int i = 0; i < this.fenceCount; i++) {
            graphics.drawImage(this.wallImage1, this.snowBaseX + this.tileSize * i, this.snowBaseY, 0);
            graphics.drawImage(this.wallImage1, this.snowBaseX + this.tileSize * i, this.snowBaseY + this.tileSize * 2, 0);
        }
        graphics.drawImage(this.wallImage2, this.snowBaseX, this.snowBaseY + this.tileSize, 0);
        graphics.drawImage(this.wallImage2, this.snowBaseX, this.snowBaseY, 0);
    }

    /**
     * Every particle starts at the same point near the monitor, with DX from -100 to 99 and DY
     * from -100 to 19.
     */
    private void initParticles() {
        for (int i = 0; i < this.particleCount; i++) {
            this.particleX[i] = this.monitorX + 15;
            this.particleY[i] = this.monitorY + 10;
            this.particleDX[i] = this.randomRange(-100, 100);
            this.particleDY[i] = this.randomRange(-100, 20);
        }
    }

    /**
     * Gravity adds 4 to each DY per tick. For a particle seeded with DY -100, the tick counter is
     * 1 with DY -96 after the first call, so its y offset is 1 * -96 / 100 = 0 with Java's
     * truncation. At tick 10, DY is -60 and the offset is -6.
     */
    private void updateParticles() {
        if (!this.snowTimer.isDue()) {
            return;
        }
        if (this.particleTick == 0) {
            this.initParticles();
        }
        this.particleTick = (this.particleTick + 1) % 20;
        for (int i = 0; i < this.particleCount; i++) {
            this.particleDY[i] += 4;
        }
    }

    private void drawParticles(final Graphics graphics) {
        if (!this.particlesEnabled) {
            return;
        }
        for (int i = 0; i < this.particleCount; i++) {
            graphics.setColor(13947149);
            graphics.fillRect(this.particleX[i] + this.particleTick * this.particleDX[i] / 100, this.particleY[i] + this.particleTick * this.particleDY[i] / 100, 1, 1);
        }
    }

    /**
     * Shows one square frame of a horizontal strip, like SleighCanvas.drawFrame, and then resets
     * the clip to a fixed 500 by 500 area from the origin.
     */
    private static void drawClippedCell(final Graphics graphics, final int x, final int y, final Image image, final int size, final int frame) {
        graphics.setClip(x, y, size, size);
        graphics.drawImage(image, x - frame * size, y, Graphics.TOP | Graphics.LEFT);
        graphics.setClip(0, 0, 500, 500);
    }

    public SnowGame() {
        this.walkTimer = new Timeout(30);
        this.conveyorTimer = new Timeout(100);
        this.monitorTimer = new Timeout(700);
        this.gnomeTimer = new Timeout(100);
        this.snowTimer = new Timeout(30);
        this.slideTimer = new Timeout(30);
        this.moveTimer = new Timeout(10);
        this.spawnTimer = new Timeout(30);
        this.scrollTimer = new Timeout(30);
        this.gap = 5;
        this.entering = false;
        this.walkFrame = 0;
        this.dropY = -100;
        this.dropSpeed = 2;
        this.slideSpeed = 2;
        this.dropping = false;
        this.stage = 1;
        this.offsetX = 0;
        this.offsetY = 0;
        this.playerCellX = 5;
        this.playerCellY = 5;
        this.gnomeFrame = 0;
        this.gnomeSpeed = 2;
        this.particleCount = 50;
        this.particleX = new int[99];
        this.particleY = new int[99];
        this.particleDX = new int[99];
        this.particleDY = new int[99];
        this.particleTick = 0;
        this.random = new Random();
        this.particlesEnabled = false;
        this.monitorFrame = 0;
        this.running = true;
        this.setFullScreenMode(GameMidlet.fullScreen);
        try {
            // If any image fails to load, tileSize may stay 0. The layout divisions below would
            // then throw ArithmeticException.
            this.tileSize = Image.createImage("/pol2.PNG").getHeight();
            this.giftImage = Image.createImage("/gift.png");
            this.walkDownImage = Image.createImage("/sm_walk_down.PNG");
            this.walkUpImage = Image.createImage("/sm_walk_up.PNG");
            this.snowpileImage = Image.createImage("/snowpile.png");
            this.snowImage = Image.createImage("/snow.png");
            this.gnomeImage = Image.createImage("/gnom_left.png");
            this.conveyorImage = Image.createImage("/conveyor.png");
            this.tileImage3 = Image.createImage("/wb3.PNG");
            this.tileImage2 = Image.createImage("/wb2.PNG");
            this.tileImage1 = Image.createImage("/wb1.PNG");
            this.tileImage4 = Image.createImage("/wb4.PNG");
            this.groundImage = Image.createImage("/pol2.PNG");
            this.computerImage = Image.createImage("/komp.png");
            this.monitorsImage = Image.createImage("/monitors.png");
            this.wallImage1 = Image.createImage("/sten1.PNG");
            this.wallImage2 = Image.createImage("/sten2.PNG");
            this.deadSantaImage = Image.createImage("/sm_dead.PNG");
        } catch (IOException e) {
            System.out.println("error:" + e);
        }
        // For example, tileSize 16 and width 176 give leftEdge 48, lowerY 96, columnCount 8,
        // player cell (2, 6), walkX 32, stackCount 5 and snowBaseY 32.
        this.leftEdge = this.tileSize * 3;
        this.lowerY = this.tileSize * 6;
        this.columnCount = (this.getWidth() - this.leftEdge) / this.tileSize;
        this.screenWidth = this.getWidth();
        this.leftLimit = this.leftEdge;
        this.giftY = this.lowerY;
        this.giftX = this.screenWidth;
        this.playerCellX = this.leftEdge / this.tileSize - 1;
        this.playerCellY = this.lowerY / this.tileSize;
        this.walkX = this.leftEdge - this.tileSize;
        this.walkY = this.lowerY;
        this.stackCount = this.lowerY / (this.tileSize + this.gap) + 1;
        this.walkLeftX = this.walkX;
        this.gridColumns = this.getWidth() / this.snowpileImage.getWidth() + 1;
        this.gridRows = this.getHeight() / this.snowpileImage.getHeight() + 1;
        this.gnomeX = this.getWidth();
        this.gnomeY = this.lowerY + this.tileSize;
        // playerCellX and playerCellY must fall inside this grid, since markTarget writes there
        // without a bounds check.
        this.grid = new int[this.gridColumns][this.gridRows];
        this.monitorX = this.getWidth() - this.tileSize;
        this.monitorY = this.lowerY + this.tileSize;
        this.snowBaseX = this.leftEdge;
        this.snowBaseY = this.lowerY - this.tileSize * 4;
        this.fenceCount = this.columnCount;
        // The thread starts only after all the layout fields are set, because run reads them at
        // once.
        this.thread = new Thread(this);
        this.thread.start();
    }

    /**
     * The level at this position (episode, map) is loaded once run() finishes.
     */
    public final void setReturnPosition(final int x, final int y) {
        // Must be called before run ends; otherwise loadGame receives 0 and 0.
        this.returnX = x;
        this.returnY = y;
    }

    private void updateMonitor() {
        if (this.monitorTimer.isDue()) {
            this.monitorFrame = (this.monitorFrame + 1) % 5;
        }
    }

    private void drawMonitor(final Graphics graphics) {
        // The computer image is drawn first, and one tileSize frame of the monitors strip is drawn
        // over it.
        graphics.drawImage(this.computerImage, this.monitorX, this.monitorY, 0);
        drawClippedCell(graphics, this.monitorX, this.monitorY, this.monitorsImage, this.tileSize, this.monitorFrame);
    }

    private void drawGround(final Graphics graphics) {
        for (int i = 0; i < this.gridColumns; i++) {
            for (int j = 0; j < this.gridRows; j++) {
                // Ground tiles are placed at tileSize spacing, though the loop bounds come from
                // the snowpile size.
                graphics.drawImage(this.groundImage, i * this.tileSize, j * this.tileSize, 0);
            }
        }
    }

    /**
     * From stage 4 it also turns on particle drawing. The gnome moves left gnomeSpeed px per
     * moveTimer tick until it is more than a tile past the left edge. Its frame steps only on
     * ticks where it moved and gnomeTimer is due.
     */
    private void updateGnome() {
        if (this.stage > 3) {
            this.particlesEnabled = true;
            if (!this.moveTimer.isDue()) {
                return;
            }
            if (this.gnomeX < -this.tileSize) {
                return;
            }
            this.gnomeX -= this.gnomeSpeed;
            if (this.gnomeTimer.isDue()) {
                this.gnomeFrame = (this.gnomeFrame + 1) % 4;
            }
        }
    }

    private void drawGnome(final Graphics graphics) {
        if (this.stage > 3) {
            drawClippedCell(graphics, this.gnomeX, this.gnomeY, this.gnomeImage, this.tileSize, this.gnomeFrame);
        }
    }

    private void updateConveyor() {
        if (this.conveyorTimer.isDue()) {
            this.conveyorFrame = (this.conveyorFrame + 1) % 3;
        }
    }

    /**
     * From stage 5, the walker column climbs 2 px per walkTimer tick until it is more than a tile
     * above the screen. The swap makes walkDownImage point at the up sprite from then on, so
     * drawWalker shows it too.
     */
    private void updateWalk() {
        if (this.walkY < -this.tileSize) {
            return;
        }
        if (this.walkTimer.isDue()) {
            this.walkFrame = (this.walkFrame + 1) % 4;
            this.walkDownImage = this.walkUpImage;
            this.walkY -= 2;
        }
    }

    /**
     * No timer: the drop moves dropSpeed px on every loop pass and stops once it falls below the
     * canvas.
     */
    private void updateDrop() {
        if (!this.dropping) {
            return;
        }
        this.dropY += this.dropSpeed;
        if (this.dropY > this.getHeight()) {
            this.dropping = false;
        }
    }

    /**
     * The column descends 1 px per slideTimer tick and is clamped at lowerY. Both timers are
     * checked here, so walkTimer ticks are shared with updateWalk.
     */
    private void updateEntrance() {
        if (!this.slideTimer.isDue()) {
            return;
        }
        if (!this.entering) {
            return;
        }
        if (this.walkTimer.isDue()) {
            this.walkFrame = (this.walkFrame + 1) % 4;
        }
        ++this.walkY;
        if (this.walkY > this.lowerY) {
            this.walkY = this.lowerY;
            this.entering = false;
        }
    }

    private void startDrop() {
        this.dropping = true;
        // The drop starts from the conveyor row and falls from there.
        this.dropY = this.lowerY;
    }

    private void startEntrance() {
        final int tileSize = this.tileSize;
        this.entering = true;
        // The column starts tileSize + gap above the conveyor; with tileSize 16 that is 21 px,
        // about 21 slideTimer ticks.
        this.walkY = this.lowerY - tileSize - this.gap;
    }

    /**
     * With width 176 and leftLimit 48, a gift starting at 176 moving 2 px per tick drops below 48
     * after 65 ticks (176 - 130 = 46). It then wraps back to the right edge.
     */
    private void updateSpawn() {
        if (!this.spawnTimer.isDue()) {
            return;
        }
        this.giftX -= this.slideSpeed;
        if (this.giftX < this.leftLimit) {
            this.giftX = this.screenWidth;
            // updateSpawn runs only while stage is below 4, so here stage is 1 to 3 and this
            // branch is taken.
            if (this.stage <= 3) {
                this.startEntrance();
                this.startDrop();
            } else if (this.stage > 3) {
                this.markTarget();
                this.expandGrid();
            }
            ++this.stage;
        }
    }

    private void drawWalker(final Graphics graphics) {
        graphics.setClip(0, 0, 500, 500);
        // The gift is drawn over the walker at the same spot. Before the first startDrop, dropY is
        // -100, which keeps both off screen.
        drawClippedCell(graphics, this.walkLeftX, this.dropY, this.walkDownImage, this.tileSize, this.walkFrame);
        drawClippedCell(graphics, this.walkLeftX, this.dropY, this.giftImage, this.tileSize, 0);
    }

    private void drawWalkers(final Graphics graphics) {
        final int tileSize = this.tileSize;
        for (int i = 0; i < this.stackCount; i++) {
            // Each walker above the first is tileSize + gap higher, so the column rises from
            // walkY.
            final int y = this.walkY - i * (this.gap + tileSize);
            drawClippedCell(graphics, this.walkX, y, this.walkDownImage, this.tileSize, this.walkFrame);
        }
    }

    private void markTarget() {
        // No bounds check; this relies on the player cell lying inside the grid.
        this.grid[this.playerCellX][this.playerCellY] = 1;
    }

    private void markCell(final int x, final int y) {
        this.setCell(x, y, 2);
    }

    private void setCell(final int x, final int y, final int value) {
        // Out-of-grid coordinates are dropped silently, so snow at the border spreads only inward.
        if (x >= 0 && y >= 0 && x < this.gridColumns && y < this.gridRows) {
            // cells holding 7 are never overwritten, and snow (1) is not marked, so it still
            // spreads in its own turn
            if (this.grid[x][y] == 7 || this.grid[x][y] == 1) {
                return;
            }
            this.grid[x][y] = value;
        }
    }

    /**
     * Growth is done in two passes so that snow spreads exactly one cell per call. Neighbours are
     * first marked 2 and only turned into 1 after the scan; if they became 1 at once, the scan
     * would reach them later and spread them again. One snow cell becomes a plus shape of five
     * cells.
     */
    private void spreadFlags() {
        for (int i = 0; i < this.gridColumns; i++) {
            for (int j = 0; j < this.gridRows; j++) {
                if (this.grid[i][j] == 1) {
                    this.markCell(i + 1, j);
                    this.markCell(i - 1, j);
                    this.markCell(i, j + 1);
                    this.markCell(i, j - 1);
                }
            }
        }
        for (int i = 0; i < this.gridColumns; i++) {
            for (int j = 0; j < this.gridRows; j++) {
                if (this.grid[i][j] == 2) {
                    this.grid[i][j] = 1;
                }
            }
        }
    }

    private void expandGrid() {
        this.spreadFlags();
    }

    private void drawGrid(final Graphics graphics) {
        for (int i = 0; i < this.gridColumns; i++) {
            for (int j = 0; j < this.gridRows; j++) {
                if (this.grid[i][j] == 1) {
                    // Each snow cell also draws edge tiles into its non-snow neighbours, so the
                    // snow gets a border.
                    this.drawCellSprites(graphics, i, j);
                }
            }
        }
    }

    public final void keyPressed(final int keyCode) {
        final int action = GameMidlet.config.translateKey(keyCode, this);
        // Fire ends the loop, and run() then loads the level set by setReturnPosition.
        if (action == KeyMapper.getFireAction()) {
            this.running = false;
        }
    }

    private void drawCellSprites(final Graphics graphics, final int x, final int y) {
        // Type 1 is the snow itself; types 4, 3, 5 and 6 are the edges to the right, left, above
        // and below.
        this.drawCellTile(graphics, 1, x, y);
        this.drawCellTile(graphics, 4, x + 1, y);
        this.drawCellTile(graphics, 3, x - 1, y);
        this.drawCellTile(graphics, 5, x, y - 1);
        this.drawCellTile(graphics, 6, x, y + 1);
    }

    private void drawCellTile(final Graphics graphics, final int type, final int x, final int y) {
        if (x >= 0 && y >= 0 && x < this.gridColumns && y < this.gridRows) {
            Image image = null;
            switch (type) {
                case 1: {
                    image = this.snowImage;
                    break;
                }
                case 3: {
                    image = this.tileImage2;
                    break;
                }
                case 4: {
                    image = this.tileImage3;
                    break;
                }
                case 5: {
                    image = this.tileImage1;
                    break;
                }
                case 6: {
                    image = this.tileImage4;
                    break;
                }
                default:
                    break;
            }
            // An edge tile is skipped where the neighbour is itself snow, so edges appear only on
            // the outer border.
            if (type != 1 && this.grid[x][y] == 1) {
                return;
            }
            // The image is null for types other than 1 and 3 to 6; drawCellSprites passes only
            // those.
            graphics.drawImage(image, this.offsetX + this.tileSize * x, this.offsetY + this.tileSize * y, 0);
        }
    }

    private void drawConveyor(final Graphics graphics) {
        for (int i = 0; i < this.columnCount; i++) {
            // Every conveyor tile shows the same frame, so the belt moves in step.
            drawClippedCell(graphics, this.leftEdge + i * this.tileSize, this.lowerY, this.conveyorImage, this.tileSize, this.conveyorFrame);
        }
        // The clip is reset after the loop so that later drawing is not held to the last conveyor
        // tile.
        graphics.setClip(0, 0, 500, 500);
    }

    public final void paint(final Graphics graphics) {
        // Drawing order sets overlap: later items cover earlier ones, and the wall goes on top of
        // everything.
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        this.drawGround(graphics);
        this.drawGrid(graphics);
        this.drawConveyor(graphics);
        // The gift shows through stage 3, and the snowpile row replaces it from stage 4.
        if (this.stage <= 3) {
            graphics.drawImage(this.giftImage, this.giftX, this.giftY, 0);
        } else {
            this.drawSnowpiles(graphics);
        }
        if (this.stage > 4) {
            // The dead sprite appears once the first snowpile pass has marked the player cell.
            graphics.drawImage(this.deadSantaImage, this.playerCellX * this.tileSize, this.playerCellY * this.tileSize, 0);
        }
        this.drawWalkers(graphics);
        this.drawWalker(graphics);
        this.drawGnome(graphics);
        this.drawMonitor(graphics);
        this.drawParticles(graphics);
        this.drawWall(graphics);
    }

    private void drawSnowpiles(final Graphics graphics) {
        for (int i = 0; i < 10; i++) {
            // Ten snowpiles are drawn side by side, starting at giftX and moving with it.
            graphics.drawImage(this.snowpileImage, this.giftX + this.snowpileImage.getWidth() * i, this.giftY, 0);
        }
    }

    private void updateSlide() {
        if (!this.scrollTimer.isDue()) {
            return;
        }
        this.giftX -= this.slideSpeed;
        if (this.giftX < this.leftLimit) {
            // Unlike updateSpawn, the row wraps only to just right of leftEdge. With a snowpile 16
            // px wide, it restarts at 64 and wraps again after 9 ticks (64 - 18 = 46).
            this.giftX = this.leftEdge + this.snowpileImage.getWidth();
            this.markTarget();
            this.expandGrid();
            // Three snowpile passes take stage from 4 to 7, so the snow grows three times.
            ++this.stage;
        }
    }

    public final void run() {
        while (this.running) {
            if (this.stage < 4) {
                this.updateSpawn();
            } else {
                this.updateSlide();
            }
            this.updateConveyor();
            this.updateGnome();
            this.updateMonitor();
            this.updateParticles();
            // Walkers descend through stage 4 and climb away from stage 5.
            if (this.stage <= 4) {
                this.updateEntrance();
            } else {
                this.updateWalk();
            }
            this.updateDrop();
            this.repaint();
            // This is true once stage reaches 7, after the third snowpile pass.
            if (this.stage - 3 > 3) {
                this.running = false;
            }
            try {
                // The 1 ms sleep keeps the loop tight; the Timeouts set the actual speeds.
                Thread.sleep(1L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Runs on the game thread, whether the loop ended by stage or by the fire key.
        this.returnToMenu();
    }

    private void returnToMenu() {
        GameMidlet.instance.loadGame(this.returnX, this.returnY);
    }
}
