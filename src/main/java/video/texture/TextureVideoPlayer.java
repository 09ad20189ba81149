package video.texture;

import G1.O_2;

import androidx.appcompat.app.C_2;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import io.flutter.view.TextureRegistry;

import ya.E_2;
import ya.i_2;

public final class TextureVideoPlayer extends E_2 implements TextureRegistry.SurfaceProducer.Callback {
    /**
     * Set when the surface is detached, so onSurfaceAvailable reattaches only once.
     */
    public boolean surfaceReleased;

    public TextureVideoPlayer(C_2 context, MediaItem mediaItem, O_2 exoPlayerOptions, TextureRegistry.SurfaceProducer surfaceProducer, TextureSetup textureSetup) {
        super(context, mediaItem, exoPlayerOptions, surfaceProducer, textureSetup);
        surfaceProducer.setCallback(this);
        ((ExoPlayer) super.e).setVideoSurface(surfaceProducer.getSurface());
    }

    @Override
    public final void onSurfaceAvailable() {
        // Reattaches the producer's current surface only after onSurfaceCleanup has detached the old one.
        if (this.surfaceReleased) {
            ((ExoPlayer) super.e).setVideoSurface(super.c.getSurface());
            this.surfaceReleased = false;
        }
    }

    @Override
    public final i_2 a(ExoPlayer exoPlayer, TextureRegistry.SurfaceProducer surfaceProducer) {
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
     * Detaches the player from its surface and marks it for reattachment in onSurfaceAvailable.
     */
    @Override
    public final void onSurfaceCleanup() {
        ((ExoPlayer) super.e).setVideoSurface(null);
        this.surfaceReleased = true;
    }
}
