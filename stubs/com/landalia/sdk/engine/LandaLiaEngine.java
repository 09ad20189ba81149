// Stand-in for the LandaLia streaming engine, the native library libLandaLiaSDK that no registry
// serves. stubs/native/LandaLiaSDK.c (built by gcc in the build) hands every `native` call of
// com/landalia here. The engine keeps each player's callback, pull URL, play state, surface and
// message channels, and records what the app sends; the remote PC, a host the machine lacks, is
// played by the test or driver through Player: what it "sends" reaches the app through the same
// callbacks the real engine calls (channel ready, messages, video size, statistics).
package com.landalia.sdk.engine;

import com.landalia.sdk.MediaDefine;
import com.landalia.sdk.MediaPlayerImpl;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class LandaLiaEngine {
    /** One message the app sent on a channel. */
    public static final class Sent {
        public final String label;
        public final byte[] data;

        Sent(String label, byte[] data) {
            this.label = label;
            this.data = data;
        }
    }

    /** A player created through MediaPlayerImpl.Create, and the remote side of its stream. */
    public static final class Player {
        public final MediaPlayerImpl impl;
        final MediaPlayerImpl.IPlayerCallback callback;
        final String sid = UUID.randomUUID().toString().replace("-", "");
        volatile String url;
        volatile boolean playing;
        volatile Object surface;
        volatile boolean destroyed;
        final Set<String> channels = Collections.synchronizedSet(new LinkedHashSet<>());
        final List<Sent> sent = Collections.synchronizedList(new ArrayList<>());

        Player(MediaPlayerImpl impl, MediaPlayerImpl.IPlayerCallback callback) {
            this.impl = impl;
            this.callback = callback;
        }

        public String url() {
            return url;
        }

        public boolean playing() {
            return playing;
        }

        public Object surface() {
            return surface;
        }

        public boolean destroyed() {
            return destroyed;
        }

        public List<String> channels() {
            synchronized (channels) {
                return new ArrayList<>(channels);
            }
        }

        /** Messages the app sent on this label, oldest first. */
        public List<byte[]> sent(String label) {
            List<byte[]> out = new ArrayList<>();
            synchronized (sent) {
                for (Sent s : sent) {
                    if (s.label.equals(label)) {
                        out.add(s.data);
                    }
                }
            }
            return out;
        }

        // ---- the remote side ----

        /** The remote end opened the message channels. */
        public void channelReady(int cid) {
            callback.onPlayerMsgChannelReady(cid);
        }

        /** The remote end sent a message on a channel. */
        public void receive(String label, byte[] data) {
            if (!channels.contains(label)) {
                throw new IllegalStateException("no message channel " + label);
            }
            callback.onMsgChannelRecv(label, data);
        }

        /** The first video frame arrived and decoding started. */
        public void streamStarted() {
            callback.onFirstPacket();
            callback.onTsStart();
        }

        /** The first packet was decoded: the picture is on screen. */
        public void firstFrameDecoded() {
            callback.onPlayerFirstPacketDecode();
        }

        public void videoSize(int width, int height) {
            callback.onVideoSize(width, height);
        }

        public void resolutionChanged(int width, int height) {
            callback.onVideoResolutionChanged(width, height);
        }

        /** Reports video statistics: size, transfer bitrate (kbps), render and decode fps, loss %. */
        public void videoStatistics(int width, int height, float bitrate, float renderFps, float decodeFps, int lossRate) {
            MediaPlayerImpl.TsStatistics video = impl.new TsStatistics();
            video.width = width;
            video.height = height;
            video.transBitRate = bitrate;
            video.renderFrameRate = renderFps;
            video.codecFrameRate = decodeFps;
            video.pktLostRate = lossRate;
            MediaPlayerImpl.TsStatistics audio = impl.new TsStatistics();
            callback.onPlayerStatistics(video, audio);
        }

        public void error(int code, String json) {
            callback.onError(code, json);
        }

        public void remoteStopped() {
            callback.onTsStop();
        }
    }

    private static final Map<Object, Player> PLAYERS = Collections.synchronizedMap(new IdentityHashMap<>());
    private static final List<Player> CREATED = Collections.synchronizedList(new ArrayList<>());
    private static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    /** Version the stand-in engine reports. */
    public static final String VERSION = "1.0.0-standin";

    private LandaLiaEngine() {
    }

    /** Every player created so far, oldest first. */
    public static List<Player> players() {
        synchronized (CREATED) {
            return new ArrayList<>(CREATED);
        }
    }

    /** The newest player, or null. */
    public static Player lastPlayer() {
        synchronized (CREATED) {
            return CREATED.isEmpty() ? null : CREATED.get(CREATED.size() - 1);
        }
    }

    /** "Owner.method" of every native call, in order. */
    public static List<String> calls() {
        synchronized (CALLS) {
            return new ArrayList<>(CALLS);
        }
    }

    public static void reset() {
        PLAYERS.clear();
        CREATED.clear();
        CALLS.clear();
    }

    /** Entry point of every native method (see stubs/native/LandaLiaSDK.c). */
    public static Object invoke(Object self, String owner, String method, String descriptor, Object[] args) {
        String simple = owner.substring(owner.lastIndexOf('.') + 1);
        CALLS.add(simple + "." + method);
        if (self instanceof MediaPlayerImpl) {
            return player((MediaPlayerImpl) self, method, args);
        }
        switch (method) {
            case "GetSystemProperty":
                // The engine reads a system property; here the JVM's, "" when unset.
                return System.getProperty((String) args[0], "");
            case "getVersion":
                return VERSION;
            default:
                return defaultResult(descriptor);
        }
    }

    private static Object player(MediaPlayerImpl impl, String method, Object[] args) {
        if (method.equals("Create")) {
            Player player = new Player(impl, (MediaPlayerImpl.IPlayerCallback) args[1]);
            PLAYERS.put(impl, player);
            CREATED.add(player);
            return 0;
        }
        Player player = PLAYERS.get(impl);
        if (player == null) {
            return method.equals("IsPlaying") ? Boolean.FALSE : (Object) (-1);
        }
        switch (method) {
            case "setPullStreamUrl":
                player.url = (String) args[0];
                return 0;
            case "play":
            case "resume":
                if (player.url == null) {
                    return -1;
                }
                player.playing = true;
                return 0;
            case "pause":
            case "stop":
                player.playing = false;
                return 0;
            case "IsPlaying":
                return player.playing;
            case "destory":
                player.playing = false;
                player.destroyed = true;
                PLAYERS.remove(impl);
                return 0;
            case "setPreviewSurface":
                player.surface = args[0];
                return 0;
            case "AddPreviewSurface":
                player.surface = args[0];
                return (long) System.identityHashCode(args[0]);
            case "RemovePreviewSurface":
                player.surface = null;
                return 0;
            case "CreateMsgChannel":
                player.channels.add(((MediaDefine.MsgChannelInfo) args[0]).label);
                return null;
            case "DestroyMsgChannel":
                player.channels.remove((String) args[0]);
                return null;
            case "SendMsgToChannel": {
                String label = (String) args[0];
                if (!player.channels.contains(label)) {
                    return null;
                }
                byte[] data = (byte[]) args[1];
                player.sent.add(new Sent(label, data == null ? new byte[0] : data.clone()));
                return null;
            }
            case "GetSID":
                return player.sid;
            default:
                return null;
        }
    }

    private static Object defaultResult(String descriptor) {
        char kind = descriptor.charAt(descriptor.indexOf(')') + 1);
        switch (kind) {
            case 'Z':
                return Boolean.FALSE;
            case 'V':
                return null;
            case '[':
                // an empty array of the return type
                try {
                    String type = descriptor.substring(descriptor.indexOf(')') + 1).replace('/', '.');
                    return Array.newInstance(Class.forName(type, false, LandaLiaEngine.class.getClassLoader()).getComponentType(), 0);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            case 'L':
                return descriptor.endsWith(")Ljava/lang/String;") ? "" : null;
            default:
                return 0;
        }
    }
}
