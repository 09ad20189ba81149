// Stand-in for CameraX (androidx.camera:camera-core, not on the registries served here): the use cases,
// effects and frame-rate range a session is asked for, and (CameraX 1.5) the features it requires and
// those it prefers, best first.
package androidx.camera.core;

import android.util.Range;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class SessionConfig {
  public final List<Object> useCases;
  public final List<Object> effects;
  public final Range<Integer> frameRateRange;
  public final Set<Object> requiredFeatures;
  public final List<Object> preferredFeatures;

  public SessionConfig(List<Object> useCases, List<Object> effects, Range<Integer> frameRateRange) {
    this(useCases, effects, frameRateRange, Collections.emptySet(), Collections.emptyList());
  }

  public SessionConfig(List<Object> useCases, List<Object> effects, Range<Integer> frameRateRange,
      Set<Object> requiredFeatures, List<Object> preferredFeatures) {
    this.useCases = useCases;
    this.effects = effects;
    this.frameRateRange = frameRateRange;
    this.requiredFeatures = requiredFeatures;
    this.preferredFeatures = preferredFeatures;
  }
}
