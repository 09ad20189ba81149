/*
 * When n() is called, reads the player's current video size and rotation and queues an o_2 event
 * with position, width, height and rotation degrees. The event goes onto the u_2 held in d.c, and
 * events.d() is then called.
 */
package video.texture;

import androidx.appcompat.app.C_2;
import androidx.media3.common.Format;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.ArrayList;
import java.util.Objects;

import w8.u_2;

import ya.h_2;
import ya.i_2;
import ya.o_2;

public final class TextureSizeListener extends i_2 {
    public final boolean ignoreRotation;

    public TextureSizeListener(ExoPlayer exoPlayer, C_2 context, boolean ignoreRotation)
    {
        super(exoPlayer, context);
        this.ignoreRotation = ignoreRotation;
    }

    @Override
    public final void n() {
        ExoPlayer exoPlayer = super.c;
        VideoSize videoSize = exoPlayer.getVideoSize();
        h_2 rotation = h_2.ROTATE_0;
        int width = videoSize.width;
        int height = videoSize.height;
        // Rotation is read only for a non-zero size with ignoreRotation false. TextureVideoPlayer
        // passes handlesCropAndRotation as ignoreRotation, so a producer that rotates by itself
        // gets 0.
        if (!(width == 0 || height == 0 || this.ignoreRotation)) {
            Format videoFormat = exoPlayer.getVideoFormat();
            // Throws NullPointerException if the video size is non-zero but no video format is
            // set.
            Objects.requireNonNull(videoFormat);
            try {
                // If h_2.a throws IllegalArgumentException for these degrees, rotation falls back
                // to ROTATE_0.
                rotation = h_2.a(videoFormat.rotationDegrees);
            } catch (IllegalArgumentException e) {
                rotation = h_2.ROTATE_0;
            }
        }
        long position = exoPlayer.getCurrentPosition();
        int rotationDegrees = rotation.b();
        u_2 events = (u_2) d.c;
        ((ArrayList) events.c).add(new o_2(position, width, height, rotationDegrees));
        events.d();
    }
}
