// Stand-in for the just_audio plugin's registration (com.ryanheise.just_audio.JustAudioPlugin, a
// Flutter plugin no Maven registry serves): puts the app's player manager
// (app.platform3.PlatformBridge kind 23: init, disposePlayer, disposeAllPlayers) on the plugin's
// method channel and disposes every player when the engine detaches.
package com.ryanheise.just_audio;

import app.platform3.PlatformBridge;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

public final class JustAudioPlugin implements FlutterPlugin {
  private MethodChannel channel;
  private PlatformBridge players;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    players = new PlatformBridge(binding.getApplicationContext(), binding.getBinaryMessenger());
    channel = new MethodChannel(binding.getBinaryMessenger(), "com.ryanheise.just_audio.methods");
    channel.setMethodCallHandler(players);
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    players.clearPlayers();
    channel.setMethodCallHandler(null);
    channel = null;
  }
}
