// Stand-in for CameraX (androidx.camera:camera-core, not on the registries served here): the
// compatibility identifier of a CameraIdentifier (CameraX's Identifier, under the tree's name
// app.sampling.CompatId): a value compared by equality.
package app.sampling;

import java.util.Objects;

public final class CompatId {
  public final Object value;

  public CompatId(Object value) {
    this.value = value;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof CompatId && Objects.equals(value, ((CompatId) other).value);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(value);
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
