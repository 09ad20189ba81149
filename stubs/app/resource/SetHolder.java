// Stand-in for CameraX (androidx.camera:camera-core, not on the registries served here): a group of
// features asked for together (R8-renamed into the tree as app.resource.SetHolder).
package app.resource;

import java.util.Set;

public final class SetHolder {
  public final Set<Object> features;

  public SetHolder(Set<Object> features) {
    this.features = features;
  }
}
