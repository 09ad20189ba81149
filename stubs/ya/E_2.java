// Stand-in for the video_player_android plugin (a Flutter plugin, not served; not in the tree): its
// R8-named base VideoPlayer. It builds the ExoPlayer (media3, served) on the provider's context, sets
// the media item, prepares it and adds the event listener the subclass makes (a); b() disposes.
package ya;

import androidx.appcompat.app.C_2;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import G1.O_2;

import io.flutter.view.TextureRegistry;

import video.texture.TextureSetup;

public abstract class E_2 {
    /** The callbacks events go to. */
    public final C_2 b;
    /** The surface producer of the player's texture (may be null). */
    public final TextureRegistry.SurfaceProducer c;
    public final ExoPlayer e;

    public E_2(C_2 events, MediaItem mediaItem, O_2 options, TextureRegistry.SurfaceProducer surfaceProducer, TextureSetup provider) {
        this.b = events;
        this.c = surfaceProducer;
        this.e = new ExoPlayer.Builder(provider.context).build();
        e.setMediaItem(mediaItem);
        e.prepare();
        e.addListener(a(e, surfaceProducer));
    }

    /** The player's event listener. */
    public abstract i_2 a(ExoPlayer exoPlayer, TextureRegistry.SurfaceProducer surfaceProducer);

    /** Disposes the player. */
    public void b() {
        e.release();
    }
}
