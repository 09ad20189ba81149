// Stand-in for React Native (a JavaScript engine host no registry here can run): it loads no
// JavaScript; native modules are created from their packages, registered and called as RN would.
package com.facebook.react.bridge.queue;

import android.os.Handler;
import android.os.Looper;

/** A thread with a queue: here the main looper's, where the stand-in runs native module work. */
public final class MessageQueueThread {
  private final Handler handler;

  public MessageQueueThread(Looper looper) {
    handler = new Handler(looper);
  }

  /** Queues the runnable; false when the queue no longer takes work. */
  public boolean runOnQueue(Runnable runnable) {
    return handler.post(runnable);
  }
}
