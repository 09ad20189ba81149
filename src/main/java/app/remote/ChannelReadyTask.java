package app.remote;

import android.util.Log;

import app.remote.input.RemoteControlChannel;

import audio.playback.PcmPlayer;

import com.landalia.sdk.ILandaLiaPlayStream;
import com.landalia.sdk.MediaDefine;
import com.landalia.sdk.pull.ILandaLiaPullStream;

/**
 * kind 0 handles a message-channel readiness change on a session; any other kind forwards the flag
 * to a PCM player's error reporter.
 */
public final class ChannelReadyTask implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int flag;
    public final int kind;
    public final Object owner;

    public ChannelReadyTask(Object owner, int flag, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.kind) {
            case 0:
                {
                    RemoteControlSession session = (RemoteControlSession) this.owner;
                    RemoteControlChannel channel = session.controlChannel;
                    int flag = this.flag;
                    // Only a flag of 1 marks the session ready, while the event reports ready for
                    // any non-zero flag.
                    session.channelReady = flag == 1;
                    Log.i("WBRemoteControl", "OnPlayerMsgChannelReady " + flag);
                    ViewLifecycleCallback eventSink = session.eventSink;
                    eventSink.invoke(kotlin.collections.MapsKt.mapOf(
                        new kotlin.Pair("type", "channelReady"),
                        new kotlin.Pair("ready", Boolean.valueOf(flag != 0))));
                    // Not ready: stop the channel and cancel its pending send so nothing goes out
                    // on a closed channel.
                    if (flag == 0) {
                        channel.ready = false;
                        channel.getMainHandler().removeCallbacks(channel.getRetryRunnable());
                    } else {
                        ILandaLiaPullStream pullStream = session.pullStream;
                        if (pullStream != null) {
                            Object innerPlayer;
                            try {
                                innerPlayer = pullStream.getInnerPlayer();
                            } catch (Throwable e) {
                                Log.e("WBRemoteControl", "getInnerPlayer threw", e);
                                innerPlayer = null;
                            }
                            // A throwing or unexpected inner player is logged and skipped; the
                            // channel is still marked ready below.
                            if (!(innerPlayer instanceof ILandaLiaPlayStream)) {
                                Log.e("WBRemoteControl", "getInnerPlayer is not ILandaLiaPlayStream: " + innerPlayer);
                            } else {
                                ILandaLiaPlayStream stream = (ILandaLiaPlayStream) innerPlayer;
                                String playerEpoch = session.playerEpoch;
                                // The same stream keeps its counters and negotiation state; only a
                                // new one resets them.
                                if (channel.getMessageStream() == stream) {
                                    channel.setBackupStream(stream);
                                } else {
                                    // a new player: reset the channel state and open a message channel on it
                                    channel.setNegotiateAttempts(0);
                                    channel.setActiveRequest(null);
                                    channel.setPrivacyRevision(0);
                                    channel.setPrivacyEnabled(null);
                                    channel.setPrivacyDegraded(false);
                                    channel.setMessageStream(stream);
                                    channel.setEpochId(playerEpoch);
                                    channel.setConnIdAcked(false);
                                    channel.setNegotiateSlot(-1);
                                    channel.getMainHandler().removeCallbacks(channel.getRetryRunnable());
                                    channel.retryCount = 0;
                                    channel.setGaveUp(false);
                                    channel.setBackupStream(stream);
                                    MediaDefine.MsgChannelInfo info = new MediaDefine.MsgChannelInfo();
                                    info.label = "protobuf";
                                    info.reliable = true;
                                    info.ordered = true;
                                    info.priority = 10;
                                    // Opens a reliable, ordered channel on the new stream before
                                    // any queued message is sent.
                                    stream.createMessageChannel(info);
                                    channel.maybeNegotiate();
                                }
                            }
                        }
                        // Set after the stream setup so the second maybeNegotiate can send what
                        // the first could not while ready was still false.
                        channel.ready = true;
                        channel.maybeNegotiate();
                        session.maybeQueryDisplays();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    PcmPlayer player = (PcmPlayer) this.owner;
                    player.errorReporter.invoke(this.flag);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
