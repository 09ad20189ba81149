/*
 * Sends exactly one reply back through FlutterJNI for the reply id it was built with.
 */
package app.messaging;

import io.flutter.embedding.engine.FlutterJNI;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import io.flutter.plugin.common.BinaryMessenger.BinaryReply;

/// <summary>
/// 平台层消息回复发送器，用于平台层消息的应答。
/// </summary>
public final class PlatformReplySender implements BinaryReply {
    /// 标记是否已经回复。
    public final AtomicBoolean replied = new AtomicBoolean(false);

    public final FlutterJNI flutterJni;

    public final int replyId;

    public PlatformReplySender(FlutterJNI flutterJni, int replyId) {
        this.flutterJni = flutterJni;
        this.replyId = replyId;
    }

    @Override
    public void reply(ByteBuffer reply) {
        // getAndSet makes check-and-mark atomic, so only the first reply call from any thread goes
        // through; every later call throws.
        if (replied.getAndSet(true)) {
            throw new IllegalStateException("Reply already submitted");
        }

        // A null reply is sent as an empty response instead of a buffer.
        if (reply == null) {
            flutterJni.invokePlatformMessageEmptyResponseCallback(replyId);
        } else {
            // The buffer's current position is passed as the size, so the writer must leave
            // position at the end of the data; a buffer flipped back to position 0 passes a size
            // of 0.
            flutterJni.invokePlatformMessageResponseCallback(replyId, reply, reply.position());
        }
    }
}
