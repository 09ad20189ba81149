/*
 * Answers a pending channel message: sendResult puts the DownloadResult under key "result" in the
 * supplied map and replies with that map.
 */
package download;

import java.util.HashMap;

import io.flutter.plugin.common.BasicMessageChannel.Reply;

public final class ReplyHandler {

    public final int variant;

    public final Reply<Object> channel;

    public final HashMap<String, Object> replyMap;

    public ReplyHandler(HashMap<String, Object> replyMap, Reply<Object> channel, int variant) {
        this.variant = variant;
        this.replyMap = replyMap;
        this.channel = channel;
    }

    public final void sendResult(DownloadResult downloadResult) {
        // The map is the caller's and is changed in place; a second call overwrites "result" and
        // replies again.
        this.replyMap.put("result", downloadResult);
        this.channel.reply(this.replyMap);
    }
}
