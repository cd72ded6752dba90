/*
 * Holds no state; the constructor takes a GameMidlet and ignores it.
 */
package unnamed;

public final class Launcher {

    public Launcher(final GameMidlet midlet) {
    }

}
