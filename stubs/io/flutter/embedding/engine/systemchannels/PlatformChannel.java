// Stand-in for the Flutter embedding's platform channel (engine host, not served): only the device
// orientations it names.
package io.flutter.embedding.engine.systemchannels;

public class PlatformChannel {
  public enum DeviceOrientation {
    PORTRAIT_UP,
    PORTRAIT_DOWN,
    LANDSCAPE_LEFT,
    LANDSCAPE_RIGHT
  }
}
