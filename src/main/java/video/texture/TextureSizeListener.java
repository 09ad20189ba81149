package video.texture;

import Y0.Z_2;

import androidx.appcompat.app.C_2;

import h1.A_2;
import h1.n_2;

import java.util.ArrayList;
import java.util.Objects;

import w8.u_2;

import ya.h_2;
import ya.i_2;
import ya.o_2;

/**
 * Each call to n reports the video size, rotation and playback position as one event.
 */
public final class TextureSizeListener extends i_2 {
    public final boolean ignoreRotation;

    public TextureSizeListener(n_2 exoPlayer, C_2 context, boolean ignoreRotation)
    {
        super(exoPlayer, context);
        this.ignoreRotation = ignoreRotation;
    }

    @Override
    public final void n() {
        A_2 exoPlayer = (A_2) super.c;
        exoPlayer.e0();
        Z_2 videoSize = exoPlayer.i0;
        h_2 rotation = h_2.ROTATE_0;
        int width = videoSize.a;
        int height = videoSize.b;
        // Rotation stays at 0 when either dimension is 0 or the surface producer handles rotation
        // itself.
        if (!(width == 0 || height == 0 || this.ignoreRotation)) {
            exoPlayer.e0();
            androidx.media3.common.b_2 videoFormat = exoPlayer.U;
            // A non-zero size with no format throws here.
            Objects.requireNonNull(videoFormat);
            try {
                rotation = h_2.a(videoFormat.z);
            } catch (IllegalArgumentException e) {
                rotation = h_2.ROTATE_0;
            }
        }
        long position = exoPlayer.F();
        int rotationDegrees = rotation.b();
        u_2 events = (u_2) d.c;
        ((ArrayList) events.c).add(new o_2(position, width, height, rotationDegrees));
        events.d();
    }
}
