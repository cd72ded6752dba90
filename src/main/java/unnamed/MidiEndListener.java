/*
 * Playlist listener: when a track reaches end of media, it stops the music and starts the next
 * index in the array, wrapping to the start.
 */
package unnamed;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class MidiEndListener implements PlayerListener {

    private int[] tracks;
    private int   trackIndex;

    public MidiEndListener(int startTrack, int[] tracks) {
        this.tracks     = tracks;
        this.trackIndex = startTrack;
        System.out.println("new MidiListener:" + trackIndex);
    }

    // ── Play-back chain ───────────────────────────────────────────────────────
    /** Advances to the next track in the playlist when the current one finishes. */
    public final void playerUpdate(Player player, String type, Object eventData) {
        if (!type.equals(PlayerListener.END_OF_MEDIA)) return;

        GameMidlet.stopMusic();

        // Pre-increment, then wrap, e.g. three tracks at index 2 give 3, which becomes 0.
        if (++trackIndex >= tracks.length) trackIndex = 0;
        GameMidlet.playMusic(trackIndex, tracks);
    }
}
