/*
 * Surface factory whose only override hands each player a VideoFrameSender. All constructor
 * arguments pass unchanged to the base class.
 */
package app.video.texture;

import stream.LogImpl;

import messaging.MessageChannel;

import androidx.appcompat.app.C_2;

import player.PlayerContext;

import io.flutter.view.TextureRegistry;

import video.texture.TextureSetup;

import surface.SurfaceFactoryBase;
import surface.SurfaceSenderBase;

public final class VideoSurfaceFactory extends SurfaceFactoryBase {
  public VideoSurfaceFactory(final C_2 activity, final MessageChannel channel, final LogImpl log, final TextureRegistry.SurfaceProducer service, final TextureSetup config1) {
    super(activity, channel, log, service, config1);
  }

  @Override
  public final SurfaceSenderBase createSurface(final PlayerContext player, final TextureRegistry.SurfaceProducer surface) {
    // The surface producer argument is not used; the sender is built from the player and the base
    // class's activity field.
    return new VideoFrameSender(player, activity);
  }
}
