/*
 * Holds only a constructor that takes the app and does nothing with it.
 */
package unnamed;

public final class AppLauncher
{
  public AppLauncher(GameMidlet app)
  {
  }
}
