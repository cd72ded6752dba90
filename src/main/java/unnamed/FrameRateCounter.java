/*
 * Counts calls to tick over windows of sampleInterval milliseconds. At the end of each window it
 * stores the count in measuredFps and moves adaptiveRate up or down by comparing the count with
 * frameDelay, using the shared static Layout.counter as a hold-off.
 */
package unnamed;

public final class FrameRateCounter
{
    public int measuredFps, sampleInterval;
    private int frameDelay;
    private int frameCounter = 1;
    private long lastTime, targetRate, now;
    public long adaptiveRate;

    public FrameRateCounter(int targetFps)
    {
      this.sampleInterval = 1000;
      // A target of 25 gives 1000 / 25 = 40.
      this.frameDelay = (sampleInterval / targetFps);
      this.lastTime = System.currentTimeMillis();
      this.now = this.lastTime;
      this.adaptiveRate = targetFps;      this.targetRate = targetFps;
    }

    public final void tick()
    {
      now = System.currentTimeMillis();
      if (now - lastTime > sampleInterval) 
      {        lastTime = now;
      if (frameCounter == 0)        frameCounter = 1;
      if (frameCounter > frameDelay)
      {
        // Example: frameDelay 40 and 130 ticks give 130 / 40 = 3, which is over 2, so the rate and
        // the hold-off reset.
        if (frameCounter / frameDelay > 2) { 
          Layout.counter = 0;
          adaptiveRate = targetRate;
        } else if (Layout.counter > 0) {
          Layout.counter -= 1;
        } else
          adaptiveRate += 1L;      }
      if (frameCounter < frameDelay) {
        if (adaptiveRate > 1L)
          adaptiveRate -= 1L;        else {
          Layout.counter += 1;
        }      }

      measuredFps = frameCounter;
      frameCounter = 1;
      }
      else
      {
        frameCounter += 1;
      }
    }
}
