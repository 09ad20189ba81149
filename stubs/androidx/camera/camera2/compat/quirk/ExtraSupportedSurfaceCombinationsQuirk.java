// Stand-in for CameraX's ExtraSupportedSurfaceCombinationsQuirk (androidx.camera:camera-camera2, not in
// the offline repository; R8 field names c and d as the app reads them): the Google models (c) and
// Samsung model prefixes (d) whose cameras support extra surface combinations.
package androidx.camera.camera2.compat.quirk;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExtraSupportedSurfaceCombinationsQuirk {
  public static final Set<String> c = new HashSet<>(Arrays.asList(
      "PIXEL 6", "PIXEL 6 PRO", "PIXEL 7", "PIXEL 7 PRO", "PIXEL 8", "PIXEL 8 PRO"));
  public static final List<String> d = Arrays.asList("SM-S921", "SM-S926", "SM-S928");
}
