// Stand-in for CameraX (androidx.camera:camera-core, not on the registries served here): a set of
// options, each with its value.
package androidx.camera.core.impl;

import app.camera.ConfigOption;
import java.util.Set;

public interface Config {
  Set<ConfigOption> listOptions();

  Object retrieveOption(ConfigOption option);
}
