// Stand-in for the video_player_android plugin (not served; not in the tree): its R8-named
// ExoPlayerEventListener. It listens to the ExoPlayer (media3) and calls n() (send the initialized
// event) once, the first time the player is ready.
package ya;

import androidx.appcompat.app.C_2;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

public abstract class i_2 implements Player.Listener {
    public final ExoPlayer c;
    /** The callbacks events go to. */
    public final C_2 d;
    private boolean initialized;

    public i_2(ExoPlayer exoPlayer, C_2 events) {
        this.c = exoPlayer;
        this.d = events;
    }

    /** Sends the initialized event. */
    public abstract void n();

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (playbackState == Player.STATE_READY && !initialized) {
            initialized = true;
            n();
        }
    }
}
