/*
 * Immutable pair tying a BinaryMessageHandler to the MessageHandler that dispatches its callbacks;
 * both references are stored as given, without null checks.
 */
package app.messaging;

import io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler;

/// <summary>
/// 一个消息绑定，包含消息的编解码器与具体的消息处理程序。
/// </summary>
public final class ChannelHandlerBinding {
    public final BinaryMessageHandler codec;
    public final MessageHandler handler;

    public ChannelHandlerBinding(BinaryMessageHandler codec, MessageHandler handler) {
        this.codec = codec;
        this.handler = handler;
    }
}
