// Stand-in for CameraX (androidx.camera:camera-core, not on the registries served here): one option
// of a Config (the generated value class, R8-renamed into the tree as app.camera.ConfigOption): its
// id, value class and token.
package app.camera;

public final class ConfigOption {
  public final String id;
  public final Class<?> valueClass;
  public final Object token;

  public ConfigOption(String id, Class<?> valueClass, Object token) {
    this.id = id;
    this.valueClass = valueClass;
    this.token = token;
  }
}
