// Stand-in for CameraX (androidx.camera:camera-core, not on the registries served here): the adapter
// that binds use cases to a camera (and a secondary one). Its state is read and written directly by
// the tree's code (R8 inlined the adapter's setters into it), so the fields carry the names the tree
// uses. No camera device is on the host: the stream specs are the use cases' own (one per use case)
// and a combination of more use cases than a camera streams at once (three) is refused.
package androidx.camera.core.internal;

import android.util.Range;
import androidx.camera.core.CompositionSettings;
import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.CameraInternal;
import app.resource.SetHolder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CameraUseCaseAdapter {
  public final Object lock = new Object();
  public final CameraInternal camera;
  public final CameraInternal secondaryCamera;
  public final CameraConfig cameraConfig;
  public final List<Object> appUseCases = new ArrayList<>();
  public List<Object> effects = new ArrayList<>();
  public Range<Integer> targetFrameRate;

  public CameraUseCaseAdapter(CameraInternal camera, CameraInternal secondaryCamera, AdapterCameraInfo cameraInfo,
      AdapterCameraInfo secondaryCameraInfo, CompositionSettings compositionSettings,
      CompositionSettings secondaryCompositionSettings, Object cameraCoordinator, Object surfaceManager,
      Object useCaseConfigFactory) {
    this.camera = camera;
    this.secondaryCamera = secondaryCamera;
    this.cameraConfig = cameraInfo.cameraConfig;
  }

  public Map<Object, Object> calculateStreamSpecs(Collection<Object> useCases, boolean concurrent) {
    int limit = concurrent ? 2 : 3;
    if (useCases.size() > limit) {
      throw new IllegalArgumentException("No supported surface combination for " + useCases.size() + " use cases");
    }
    Map<Object, Object> specs = new LinkedHashMap<>();
    for (Object useCase : useCases) {
      specs.put(useCase, useCase);
    }
    return specs;
  }

  /** Applies a feature group to the use cases; gives what each held before (to restore). */
  public static Map<Object, SetHolder> applyFeatureGroup(Collection<Object> useCases, SetHolder featureGroup) {
    return new LinkedHashMap<>();
  }

  public static void restoreFeatureGroup(Map<Object, SetHolder> original) {
  }

  public static final class CameraException extends Exception {
    public CameraException(Throwable cause) {
      super(cause);
    }
  }
}
