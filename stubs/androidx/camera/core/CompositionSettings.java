// Stand-in for CameraX (androidx.camera:camera-core, not on the registries served here): how a camera's
// output is composed (the default: whole frame, no offset).
package androidx.camera.core;

public final class CompositionSettings {
  public static final CompositionSettings DEFAULT = new CompositionSettings();
}
