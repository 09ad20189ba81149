/*
 * Runs one of two deferred actions, chosen by kind. Kind 0 treats the owner as a remote control
 * session and applies a message channel ready flag: it updates the session, emits a channelReady
 * event, and then either stops the control channel or binds it to the pull stream's inner player.
 * A message channel is opened only when that player is new. Any other kind treats the owner as a
 * PCM player and passes the flag to its error reporter. The owner's type must match kind, or the
 * cast throws.
 */
package app.remote;

import android.util.Log;

import app.remote.input.RemoteControlChannel;

import audio.playback.PcmPlayer;

import com.landalia.sdk.ILandaLiaPlayStream;
import com.landalia.sdk.MediaDefine;
import com.landalia.sdk.pull.ILandaLiaPullStream;

public final class ChannelReadyTask implements functions.BindAction {
    /**
     * For kind 0 this is a ready flag where 0 means not ready; for any other kind it is the value
     * handed to the player's error reporter.
     */
    public final int flag;
    public final int kind;
    public final Object owner;

    public ChannelReadyTask(Object owner, int flag, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    RemoteControlSession session = (RemoteControlSession) this.owner;
                    RemoteControlChannel channel = session.controlChannel;
                    int flag = this.flag;
                    // channelReady is set only for a flag of exactly 1, while the event below and
                    // the zero test count any nonzero flag as ready.
                    session.channelReady = flag == 1;
                    Log.i("WBRemoteControl", "OnPlayerMsgChannelReady " + flag);
                    SessionEventSink eventSink = session.eventSink;
                    eventSink.invoke(collections.MapUtils.toMap(
                        new core.Pair2("type", "channelReady"),
                        new core.Pair2("ready", Boolean.valueOf(flag != 0))));
                    if (flag == 0) {
                        channel.ready = false;
                        // Removing the pending runnable keeps it from firing on a channel that is
                        // no longer ready.
                        channel.handler.removeCallbacks(channel.pendingRunnable);
                    } else {
                        ILandaLiaPullStream pullStream = session.pullStream;
                        if (pullStream != null) {
                            Object innerPlayer;
                            // A throwing getInnerPlayer is logged and treated as no player, so the
                            // channel is still marked ready below.
                            try {
                                innerPlayer = pullStream.getInnerPlayer();
                            } catch (Throwable e) {
                                Log.e("WBRemoteControl", "getInnerPlayer threw", e);
                                innerPlayer = null;
                            }
                            if (!(innerPlayer instanceof ILandaLiaPlayStream)) {
                                Log.e("WBRemoteControl", "getInnerPlayer is not ILandaLiaPlayStream: " + innerPlayer);
                            } else {
                                ILandaLiaPlayStream stream = (ILandaLiaPlayStream) innerPlayer;
                                String playerEpoch = session.playerEpoch;
                                // The same player keeps its counters and negotiated state; only
                                // the active stream reference is refreshed.
                                if (channel.currentStream == stream) {
                                    channel.activeStream = stream;
                                } else {
                                    // a new player: reset the channel state and open a message channel on it
                                    channel.sentCount = 0;
                                    channel.pendingMessage = null;
                                    channel.receivedCount = 0;
                                    channel.lastMessage = null;
                                    channel.pendingReply = false;
                                    channel.currentStream = stream;
                                    channel.playerEpoch = playerEpoch;
                                    channel.negotiated = false;
                                    channel.lastQueryId = -1;
                                    // Removing the runnable and zeroing the retry count and flag
                                    // stops retry state tied to the old player from carrying over.
                                    channel.handler.removeCallbacks(channel.pendingRunnable);
                                    channel.retryCount = 0;
                                    channel.retryScheduled = false;
                                    channel.activeStream = stream;
                                    // The channel is opened as reliable and ordered, with the
                                    // label protobuf and priority 10, before any pending message
                                    // is sent on it.
                                    MediaDefine.MsgChannelInfo info = new MediaDefine.MsgChannelInfo();
                                    info.label = "protobuf";
                                    info.reliable = true;
                                    info.ordered = true;
                                    info.priority = 10;
                                    stream.createMessageChannel(info);
                                    channel.sendPending();
                                }
                            }
                        }
                        // Ready is set, pending messages are flushed and session state is synced
                        // even when no pull stream or no usable inner player was found; a
                        // new-player setup therefore calls sendPending twice, once before ready is
                        // set and once after.
                        channel.ready = true;
                        channel.sendPending();
                        session.syncState();
                    }
                    return core.UnitValue.INSTANCE;
                }
            default:
                {
                    PcmPlayer player = (PcmPlayer) this.owner;
                    player.errorReporter.invoke(this.flag);
                    return core.UnitValue.INSTANCE;
                }
        }
    }
}
