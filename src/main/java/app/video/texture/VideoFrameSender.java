/*
 * On each frame-available callback, records the player's current position and the frame's
 * displayed size and rotation in the sink's frame buffer, then flushes the buffer. Quarter-turn
 * rotations are folded into swapped dimensions, so those frames are recorded with rotation 0.
 */
package app.video.texture;

import androidx.appcompat.app.C_2;
import androidx.media3.common.b_2;

import player.PlayerContext;
import player.PlayerState;

import java.util.ArrayList;
import java.util.Objects;

import buffer.FrameBuffer;

import surface.FrameRecord;
import surface.Rotation;
import surface.SurfaceSenderBase;

public final class VideoFrameSender extends SurfaceSenderBase {
  public VideoFrameSender(PlayerContext player, C_2 sink) { super(player, sink); }

  @Override
  public final void onFrameAvailable() {
    PlayerState state = (PlayerState) player;
    state.ensureReady();
    b_2 format = state.format;
    // A missing format fails here with a NullPointerException, before any of its fields are read.
    Objects.requireNonNull(format);
    Rotation rotation = Rotation.fromDegrees(format.z);
    int width = format.u;
    int height = format.v;
    // Example: a 1920x1080 format rotated 90 is recorded as 1080x1920 with rotation 0; at 0 or 180
    // the size and rotation pass through unchanged.
    if (rotation == Rotation.ROTATE_90 || rotation == Rotation.ROTATE_270) {
      // A 90/270 rotation swaps the logical (meaningful) dimensions; we model
      // that as a 0-degree rotation with swapped width/height.
      int t = width; width = height; height = t;
      rotation = Rotation.fromDegrees(0);
    }
    // The timestamp is the player's position when this callback runs, not a value carried by the
    // frame.
    long timeMillis = state.getCurrentPosition();
    FrameBuffer buf = (FrameBuffer) sink.c;
    ((ArrayList) buf.frames).add(new FrameRecord(timeMillis, width, height, rotation.degrees()));
    // Flush is called once for each record added.
    buf.flush();
  }
}
