package video.texture;

import G1.O_2;

import Y0.v_2;

import androidx.appcompat.app.C_2;

import h1.A_2;
import h1.n_2;

import io.flutter.view.H_2;
import io.flutter.view.TextureRegistry;

import ya.E_2;
import ya.i_2;

public final class TextureVideoPlayer extends E_2 implements H_2 {
    /**
     * Set when the surface is detached, so B reattaches only once.
     */
    public boolean surfaceReleased;

    public TextureVideoPlayer(C_2 context, v_2 mediaItem, O_2 exoPlayerOptions, TextureRegistry.SurfaceProducer surfaceProducer, TextureSetup textureSetup) {
        super(context, mediaItem, exoPlayerOptions, surfaceProducer, textureSetup);
    }

    @Override
    public final void B() {
        // Reattaches the producer's current surface only after s has detached the old one.
        if (this.surfaceReleased) {
            ((A_2) super.e).X(super.c.getSurface());
            this.surfaceReleased = false;
        }
    }

    @Override
    public final i_2 a(n_2 exoPlayer, TextureRegistry.SurfaceProducer surfaceProducer) {
        // handlesCropAndRotation is read from the producer, so the producer must exist.
        if (surfaceProducer == null) {
            throw new IllegalArgumentException("surfaceProducer cannot be null to create an ExoPlayerEventListener for TextureVideoPlayer.");
        }
        boolean handlesCropAndRotation = surfaceProducer.handlesCropAndRotation();
        return new TextureSizeListener(exoPlayer, super.b, handlesCropAndRotation);
    }

    @Override
    public final void b() {
        // Base teardown runs before the producer is released.
        super.b();
        super.c.release();
    }

    /**
     * Detaches the player from its surface and marks it for reattachment in B.
     */
    @Override
    public final void s() {
        ((A_2) super.e).X(null);
        this.surfaceReleased = true;
    }
}
