// Stand-in for CameraX (androidx.camera:camera-core, not on the registries served here): the use cases,
// effects and frame-rate range a session is asked for.
package androidx.camera.core;

import android.util.Range;
import java.util.List;

public class SessionConfig {
  public final List<Object> useCases;
  public final List<Object> effects;
  public final Range<Integer> frameRateRange;

  public SessionConfig(List<Object> useCases, List<Object> effects, Range<Integer> frameRateRange) {
    this.useCases = useCases;
    this.effects = effects;
    this.frameRateRange = frameRateRange;
  }
}
