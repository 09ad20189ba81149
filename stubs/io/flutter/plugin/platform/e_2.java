// Stand-in for the Flutter engine's PlatformPlugin (R8-named e_2): the engine stand-in makes none;
// only the fields onetap/share/DispatchTask opcode 10 (its system UI visibility listener) reads:
// b.g, the system channel (channels.NotificationStyle) that is told "SystemChrome.systemUIChange".
package io.flutter.plugin.platform;

import channels.NotificationStyle;

public final class e_2 {
  public final Channels b;

  public e_2(NotificationStyle platformChannel) {
    b = new Channels(platformChannel);
  }

  public static final class Channels {
    public final Object g;

    Channels(Object g) {
      this.g = g;
    }
  }
}
