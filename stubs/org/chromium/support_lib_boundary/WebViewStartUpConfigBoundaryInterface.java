// Stand-in for Chromium's WebView support-library boundary interface (org.chromium.support_lib_boundary,
// shipped inside androidx.webkit, which the offline repository lacks): the start-up settings that the
// WebView reads from the app's start-up config.
package org.chromium.support_lib_boundary;

import java.util.Set;
import java.util.concurrent.Executor;

public interface WebViewStartUpConfigBoundaryInterface {
  Executor getBackgroundExecutor();

  boolean shouldRunUiThreadStartUpTasks();

  Set<String> getProfileNamesToLoad();
}
