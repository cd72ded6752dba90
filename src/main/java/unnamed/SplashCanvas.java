/*
 * Full-screen canvas that paints one image from GameMidlet.images, centred on bgColor. When given
 * an app, it runs a thread that polls a Timeout made with 1000 * 3 until it is due, then calls
 * app.onHome once and stops.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SplashCanvas extends Canvas
  implements Runnable
{

   public Timeout timer;
   public Thread thread;
    public int splashImageIndex = 0;
    private GameMidlet app = null;
    public int bgColor = 0;
    public boolean running;

    public final void paint(Graphics g)
    {
      g.setColor(bgColor);
      g.fillRect(0, 0, getWidth(), getHeight());
      g.drawImage(GameMidlet.images[splashImageIndex], getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void run()
    {
      // Polls continuously; setting running to false ends the loop without calling onHome.
      while (running) 
      {
        if ((app != null) && (timer.isDue())) 
        {
          app.onHome();
          running = false;
        }
      }
    }

    public SplashCanvas(int splashImageIndex, GameMidlet app)
    {
      timer=new Timeout(1000 * 3);
      this.running = true;
      setFullScreenMode(GameMidlet.fullScreen);
      this.splashImageIndex = splashImageIndex;
      this.app = app;
      // With a null app no thread starts, and the canvas only paints.
      if (app != null) {
        thread = new Thread(this);
        thread.start();
      }
    }
  }
