/*
 * Grid sprite built from three bytes; onInit copies the flags byte into variant, which picks the
 * icon index, and the active flag is what isActive reports.
 */
package unnamed;

public class ByteRecord extends Sprite {

    public boolean active;

    public int variant;

    public ByteRecord(byte col, byte row, byte flags) {
        super(col, row, flags);
        active = true;
        // Runs after active is set to true, and resetState clears it, so a new record starts
        // inactive.
        resetState();
    }

    public final void onInit() {
        variant = flags;
    }

    // Image index for the current state.
    public int getIconIndex() {
        int idx = 0;

        // Variants 0 to 5 give 64 to 69, 6 and 7 give 33 and 34, and any other value gives 32.
        switch (variant) {
            case 0: idx = 64; break;
            case 1: idx = 65; break;
            case 2: idx = 66; break;
            case 3: idx = 67; break;
            case 4: idx = 68; break;
            case 5: idx = 69; break;
            case 6: idx = 33; break;
            case 7: idx = 34; break;
            default: idx = 32; break;
        }

        return idx;
    }

    public void resetState() {
        active = false;
        switch (variant) {
            case 0:
                active = false;
                break;
            default:
                break;
        }
    }

    public boolean isActive() {
        return active;
    }
}
