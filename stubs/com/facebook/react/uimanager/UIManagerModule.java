// Stand-in for React Native (a JavaScript engine host no registry here can run): it loads no
// JavaScript; native modules are created from their packages, registered and called as RN would.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.UiThreadUtil;
import java.util.ArrayList;
import java.util.List;

/** Queues UI blocks during a batch and runs them on the UI thread when the batch completes. */
public class UIManagerModule implements NativeModule {
  private final NativeViewHierarchyManager hierarchy = new NativeViewHierarchyManager();
  private final List<UIBlock> pending = new ArrayList<>();

  @Override
  public String getName() {
    return "UIManager";
  }

  public synchronized void addUIBlock(UIBlock block) {
    pending.add(block);
  }

  public void onBatchComplete() {
    List<UIBlock> batch;
    synchronized (this) {
      batch = new ArrayList<>(pending);
      pending.clear();
    }
    UiThreadUtil.runOnUiThread(() -> {
      for (UIBlock block : batch) block.execute(hierarchy);
    });
  }
}
