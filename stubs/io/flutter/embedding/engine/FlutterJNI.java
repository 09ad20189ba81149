// Stand-in for the Flutter engine (io.flutter.embedding.engine.FlutterJNI): the engine's native
// interface. Surface size changes are recorded; nothing is rendered. A message from Dart that waits
// for its reply is kept under a reply id; the platform's answer (app/messaging/PlatformReplySender)
// comes back through the response callbacks and reaches the waiting caller.
package io.flutter.embedding.engine;

import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class FlutterJNI {
  private int surfaceWidth;
  private int surfaceHeight;
  private final AtomicInteger nextReplyId = new AtomicInteger(1);
  private final Map<Integer, BinaryMessenger.BinaryReply> pendingReplies = new ConcurrentHashMap<>();

  public void onSurfaceChanged(int width, int height) {
    surfaceWidth = width;
    surfaceHeight = height;
  }

  /** The display's size and density as the embedding reports them: [displayId, width, height, density]. */
  public float[] displayMetrics;

  public void updateDisplayMetrics(int displayId, float width, float height, float density) {
    displayMetrics = new float[] {displayId, width, height, density};
  }

  public int getSurfaceWidth() {
    return surfaceWidth;
  }

  public int getSurfaceHeight() {
    return surfaceHeight;
  }

  /** The Dart side's waiting caller of a message; returns the reply id the platform answers. */
  public int registerPendingReply(BinaryMessenger.BinaryReply waiting) {
    int replyId = nextReplyId.getAndIncrement();
    pendingReplies.put(replyId, waiting);
    return replyId;
  }

  /** The reply's first {@code position} bytes go to the caller waiting under {@code responseId}. */
  public void invokePlatformMessageResponseCallback(int responseId, ByteBuffer message, int position) {
    BinaryMessenger.BinaryReply waiting = pendingReplies.remove(responseId);
    if (waiting == null) {
      return;
    }
    ByteBuffer bytes = ByteBuffer.allocateDirect(position);
    bytes.put(message.duplicate().position(0).limit(position));
    bytes.flip();
    waiting.reply(bytes);
  }

  public void invokePlatformMessageEmptyResponseCallback(int responseId) {
    BinaryMessenger.BinaryReply waiting = pendingReplies.remove(responseId);
    if (waiting != null) {
      waiting.reply(null);
    }
  }

  /** Whether the engine renders platform views through SurfaceControl: not on this host. */
  public boolean IsSurfaceControlEnabled() {
    return false;
  }

  public void dispatchSemanticsAction(int nodeId, io.flutter.view.AccessibilityBridge.Action action) {
    dispatchSemanticsAction(nodeId, action, null);
  }

  /**
   * The engine hands the action (arguments in the standard message codec) to the framework's
   * semantics tree; this host has none, so the encoded action is logged.
   */
  public void dispatchSemanticsAction(int nodeId, io.flutter.view.AccessibilityBridge.Action action, Object args) {
    int argsLength = 0;
    if (args != null) {
      argsLength = io.flutter.plugin.common.StandardMessageCodec.INSTANCE.encodeMessage(args).position();
    }
    android.util.Log.d("FlutterJNI", "semantics action " + action.value + " on node " + nodeId + " (" + argsLength + " argument bytes)");
  }
}
