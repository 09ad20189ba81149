/*
 * Immutable record of a message buffer, its message id and the reply id used to answer it.
 */
package app.messaging;

import java.nio.ByteBuffer;

/// <summary>
/// 表示待处理的消息。
/// </summary>
public final class PendingMessage {
    public final ByteBuffer data;
    public final int replyId;
    public final long messageId;

    /**
     * Argument order differs from field order: messageId, buffer, then replyId.
     */
    public PendingMessage(long messageId, ByteBuffer message, int replyId) {
        this.data = message;
        this.replyId = replyId;
        this.messageId = messageId;
    }
}
