package app.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.protobuf.CodedOutputStream;
import com.landalia.sdk.engine.LandaLiaEngine;
import com.tencent.callenia.app.DartDriver;
import com.tencent.callenia.app.MainActivity;
import com.tencent.tcg.protocol.InputProto$InputMessage;

import io.flutter.embedding.engine.FlutterEngine;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import proto.input.ConnMessageType;
import proto.input.MessageBodyCase;

/**
 * The remote-desktop plugin as Dart drives it: a stream started into its platform view, the remote
 * PC played by the stand-in engine, commands and events through the plugin's channels.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlPluginTest {
    private static final String CHANNEL = "com.tencent.callenia/remote_control";
    private static final String EVENTS = "com.tencent.callenia/remote_control/events";
    private static final String URL = "webrtc://remote.invalid/live/desk?resw=1920&resh=1080";

    private DartDriver dart;
    private FlutterEngine engine;
    private VideoPlatformView view;

    @Before
    public void setUp() {
        LandaLiaEngine.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        engine = activity.getFlutterEngine();
        dart = new DartDriver(engine);
        dart.listen(EVENTS, null);
        view = (VideoPlatformView) engine.getPlatformViewsController()
                .createPlatformView(activity, "com.tencent.callenia/remote_control_view", 7, null);
    }

    private void surfaceCreated() {
        for (SurfaceHolder.Callback callback : shadowOf(view.getSurfaceView()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getSurfaceView().getHolder());
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DartDriver.Reply start() {
        Map<String, Object> args = new HashMap<>();
        args.put("viewId", 7);
        args.put("streamUrl", URL);
        args.put("pullAddress", "127.0.0.1");
        args.put("phase3PlayerEpoch", "epoch-1");
        args.put("phase3Enabled", true);
        return dart.call(CHANNEL, "startStream", args);
    }

    private List<Map<?, ?>> events(String type) {
        List<Map<?, ?>> out = new ArrayList<>();
        for (Object event : dart.events(EVENTS)) {
            if (event instanceof Map && type.equals(((Map<?, ?>) event).get("type"))) {
                out.add((Map<?, ?>) event);
            }
        }
        return out;
    }

    /** InputMessage{version 1, jp_msg{action CONN_ID, conn_id_data{id}}} as the remote PC sends it. */
    private static byte[] connIdFromRemote(String id) throws Exception {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        CodedOutputStream d = CodedOutputStream.newInstance(data);
        d.writeString(1, id);
        d.flush();
        ByteArrayOutputStream jp = new ByteArrayOutputStream();
        CodedOutputStream j = CodedOutputStream.newInstance(jp);
        j.writeEnum(1, ConnMessageType.CONN_ID.getNumber());
        j.writeByteArray(2, data.toByteArray());
        j.flush();
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        CodedOutputStream m = CodedOutputStream.newInstance(message);
        m.writeUInt32(1, 1);
        m.writeByteArray(9, jp.toByteArray());
        m.flush();
        return message.toByteArray();
    }

    private LandaLiaEngine.Player startAndConnect() throws Exception {
        surfaceCreated();
        DartDriver.Reply reply = start();
        idle();
        assertEquals("bound", reply.value);
        LandaLiaEngine.Player remote = LandaLiaEngine.lastPlayer();
        remote.firstFrameDecoded();
        remote.channelReady(1);
        idle();
        remote.receive("protobuf", connIdFromRemote("conn-9"));
        idle();
        return remote;
    }

    @Test
    public void startStreamPlaysTheUrlIntoTheViewAndAcknowledgesTheRemote() throws Exception {
        LandaLiaEngine.Player remote = startAndConnect();

        assertEquals(URL, remote.url());
        assertTrue(remote.playing());
        assertEquals("connecting", events("state").get(0).get("state"));
        assertEquals("streaming", events("state").get(1).get("state"));
        assertEquals(true, events("channelReady").get(0).get("ready"));
        assertEquals(Map.of("type", "phase3", "kind", "playerFirstFrame", "playerEpoch", "epoch-1"),
                events("phase3").get(0));

        // the app acknowledged the connection id, then negotiated, on the "protobuf" channel
        List<byte[]> sent = remote.sent("protobuf");
        InputProto$InputMessage ack = InputProto$InputMessage.parseFrom(sent.get(0));
        assertEquals(MessageBodyCase.JP_MSG, ack.getMessageBodyCase());
        assertEquals(ConnMessageType.CONN_ID_ACK, ack.getJpMsg().getAction());
        assertEquals("conn-9", ack.getJpMsg().getConnIdAckData().getId());
        InputProto$InputMessage negotiate = InputProto$InputMessage.parseFrom(sent.get(1));
        assertEquals(MessageBodyCase.NEGOTIATE_MSG, negotiate.getMessageBodyCase());
    }

    @Test
    public void queryDisplaysAsksTheRemoteAndReportsItsMonitors() throws Exception {
        LandaLiaEngine.Player remote = startAndConnect();

        Map<String, Object> command = new HashMap<>();
        command.put("kind", "queryDisplays");
        command.put("playerEpoch", "epoch-1");
        command.put("source", "user");
        assertEquals("accepted", dart.call(CHANNEL, "command", command).value);
        List<byte[]> cg = remote.sent("cg_publisher");
        assertEquals(153, cg.get(cg.size() - 1)[0] & 0xff);

        // the remote PC answers with its monitor list (message 150)
        byte[] name = "Main".getBytes(StandardCharsets.UTF_8);
        ByteBuffer list = ByteBuffer.allocate(1 + 9 + 17 + name.length).order(ByteOrder.LITTLE_ENDIAN);
        list.put((byte) 150).putInt(1).putInt(0).put((byte) 0);
        list.putInt(0).put((byte) 1).putInt(1920).putInt(1080).putInt(name.length).put(name);
        remote.receive("cg_publisher", list.array());
        idle();

        List<Map<?, ?>> phase3 = new ArrayList<>();
        for (Map<?, ?> event : events("phase3")) {
            if (!"negotiate".equals(event.get("kind")) && !"playerFirstFrame".equals(event.get("kind"))) {
                phase3.add(event);
            }
        }
        Map<?, ?> inventory = phase3.get(0);
        assertEquals("monitorInventory", inventory.get("kind"));
        assertEquals("0", inventory.get("displayId"));
        Map<?, ?> display = (Map<?, ?>) ((List<?>) inventory.get("displays")).get(0);
        assertEquals("Main", display.get("name"));
        assertEquals(1920, display.get("width"));
        assertEquals(Map.of("type", "phase3", "kind", "inventoryResult", "playerEpoch", "epoch-1",
                "source", "user", "outcome", "received"), phase3.get(1));
    }

    @Test
    public void commandsOfAnotherEpochAreObsoleteAndReleaseEndsTheStream() throws Exception {
        LandaLiaEngine.Player remote = startAndConnect();

        Map<String, Object> stale = new HashMap<>();
        stale.put("kind", "queryDisplays");
        stale.put("playerEpoch", "epoch-0");
        assertEquals("obsolete", dart.call(CHANNEL, "command", stale).value);

        Map<String, Object> suspend = new HashMap<>();
        suspend.put("kind", "setInputSuspended");
        suspend.put("playerEpoch", "epoch-1");
        suspend.put("suspended", "yes");
        assertEquals("unavailable", dart.call(CHANNEL, "command", suspend).value);

        dart.call(CHANNEL, "release", null);
        assertTrue(remote.destroyed());
        assertEquals("obsolete", dart.call(CHANNEL, "command", stale).value);
    }

    @Test
    public void privacyAndQualityGoToTheRemoteAndStatisticsComeBack() throws Exception {
        LandaLiaEngine.Player remote = startAndConnect();

        Map<String, Object> privacy = new HashMap<>();
        privacy.put("kind", "setPrivacy");
        privacy.put("playerEpoch", "epoch-1");
        privacy.put("enabled", true);
        assertEquals("accepted", dart.call(CHANNEL, "command", privacy).value);
        List<byte[]> sent = remote.sent("protobuf");
        // field 1 = 1, field 33 = {field 1 = 1}
        assertArrayEquals(new byte[] {0x08, 0x01, (byte) 0x8a, 0x02, 0x02, 0x08, 0x01}, sent.get(sent.size() - 1));

        Map<String, Object> quality = new HashMap<>();
        quality.put("kind", "setQuality");
        quality.put("playerEpoch", "epoch-1");
        quality.put("quality", "hd");
        quality.put("width", 1280);
        quality.put("height", 720);
        quality.put("fps", 30);
        quality.put("minBitrateKbps", 1000);
        quality.put("maxBitrateKbps", 4000);
        assertEquals("accepted", dart.call(CHANNEL, "command", quality).value);
        byte[] encode = remote.sent("protobuf").get(remote.sent("protobuf").size() - 1);
        // field 1 = 1, field 30 = {2: 1280, 3: 720, 4: 30, 5: 1000, 6: 4000}
        assertEquals(0x08, encode[0]);
        assertEquals((byte) 0xf2, encode[2]);
        quality.put("minBitrateKbps", 5000);
        assertEquals("unavailable", dart.call(CHANNEL, "command", quality).value);

        // the session stays open 3 s, the play-status ticks running, statistics in between
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        remote.videoStatistics(1920, 1080, 3500f, 59.6f, 60f, 250);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Map<?, ?> statistics = events("statistics").get(0);
        assertEquals(1920, statistics.get("videoWidth"));
        assertEquals(3500, statistics.get("bitrateKbps"));
        assertEquals(59, statistics.get("fps"));
        assertEquals(2.5, statistics.get("packetLossRate"));
    }

    @Test
    public void aTouchOnTheViewMovesTheRemoteMouse() throws Exception {
        LandaLiaEngine.Player remote = startAndConnect();
        android.view.View root = view.getView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        remote.videoSize(1920, 1080);
        idle();
        int before = remote.sent("protobuf").size();

        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 960f, 540f, 0));
        idle();

        List<byte[]> sent = remote.sent("protobuf");
        assertTrue(sent.size() > before);
        InputProto$InputMessage move = InputProto$InputMessage.parseFrom(sent.get(sent.size() - 1));
        assertEquals(MessageBodyCase.MOUSE_MSG, move.getMessageBodyCase());
        assertEquals(proto.input.MouseAction.MOUSE_MOVE, move.getMouseMsg().getAction());
        assertEquals(32768, move.getMouseMsg().getRateMoveData().getClientX());
        assertEquals(32768, move.getMouseMsg().getRateMoveData().getClientY());
    }

    @Test
    public void aPlayerErrorReachesDartWithItsCodeAndKind() throws Exception {
        LandaLiaEngine.Player remote = startAndConnect();

        remote.error(com.landalia.sdk.MediaDefine.PlayStreamError.NETWORK_ERROR.ordinal(), "webrtc://remote.invalid");
        idle();

        Map<?, ?> error = events("playerError").get(0);
        assertEquals(18, error.get("code"));
        assertEquals("retry", error.get("errorType"));
    }

    @Test
    public void disposingTheViewTellsDartAndAStartOnItFindsNoView() {
        engine.getPlatformViewsController().disposePlatformView(7);

        Map<?, ?> disposed = events("viewDisposed").get(0);
        assertEquals(7, disposed.get("viewId"));
        Map<String, Object> args = new HashMap<>();
        args.put("viewId", 7);
        args.put("streamUrl", URL);
        assertEquals("noView", dart.call(CHANNEL, "startStream", args).value);
    }

    @Test
    public void aStartWaitingForTheSurfaceIsAnsweredNoViewWhenReplacedOrItsViewIsDisposed() {
        DartDriver.Reply first = start();
        DartDriver.Reply second = start();
        assertEquals("noView", first.value);
        assertTrue(!second.replied);
        engine.getPlatformViewsController().disposePlatformView(7);
        assertEquals("noView", second.value);
    }

    @Test
    public void suspendedInputSendsNoMouseAndDisplaysSwitchOnlyToValidIds() throws Exception {
        LandaLiaEngine.Player remote = startAndConnect();
        android.view.View root = view.getView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        remote.videoSize(1920, 1080);
        idle();

        Map<String, Object> suspend = new HashMap<>();
        suspend.put("kind", "setInputSuspended");
        suspend.put("playerEpoch", "epoch-1");
        suspend.put("suspended", true);
        assertEquals("accepted", dart.call(CHANNEL, "command", suspend).value);
        int before = remote.sent("protobuf").size();
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 960f, 540f, 0));
        idle();
        assertEquals(before, remote.sent("protobuf").size());

        Map<String, Object> display = new HashMap<>();
        display.put("kind", "switchDisplay");
        display.put("playerEpoch", "epoch-1");
        display.put("displayId", "1");
        assertEquals("accepted", dart.call(CHANNEL, "command", display).value);
        List<byte[]> cg = remote.sent("cg_publisher");
        // SwitchMonitor (151) and the display index, int32 little-endian
        assertArrayEquals(new byte[] {(byte) 151, 1, 0, 0, 0}, cg.get(cg.size() - 1));
        display.put("displayId", "-1");
        assertEquals("unavailable", dart.call(CHANNEL, "command", display).value);
        display.put("displayId", "main");
        assertEquals("unavailable", dart.call(CHANNEL, "command", display).value);
    }

    /** InputMessage{1: 1, 21: negotiate reply{3: desk 3, 6: os type?, 10: {1: privacy}, 7: xdesk?}}. */
    private static byte[] negotiateReply(Integer osType, boolean privacy, boolean xdesk) throws Exception {
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        CodedOutputStream r = CodedOutputStream.newInstance(reply);
        r.writeUInt32(3, 3);
        if (osType != null) r.writeUInt32(6, osType);
        r.writeByteArray(10, new byte[] {0x08, (byte) (privacy ? 1 : 0)});
        // xdesk{1: version 1, 6: {1: 1}, 7: {1: 1}}
        if (xdesk) r.writeByteArray(7, new byte[] {0x08, 0x01, 0x32, 0x02, 0x08, 0x01, 0x3a, 0x02, 0x08, 0x01});
        r.flush();
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        CodedOutputStream m = CodedOutputStream.newInstance(message);
        m.writeUInt32(1, 1);
        m.writeByteArray(21, reply.toByteArray());
        m.flush();
        return message.toByteArray();
    }

    @Test
    public void theNegotiateReplyResolvesTheRemoteAndAnswersAPrivacyQuery() throws Exception {
        LandaLiaEngine.Player remote = startAndConnect();
        Map<String, Object> query = new HashMap<>();
        query.put("kind", "queryPrivacy");
        query.put("playerEpoch", "epoch-1");
        query.put("requestId", 5);
        // the remote's OS is not known yet
        assertEquals("unavailable", dart.call(CHANNEL, "command", query).value);

        remote.receive("protobuf", negotiateReply(1, true, true));
        idle();
        List<Map<?, ?>> phase3 = events("phase3");
        assertTrue(phase3.contains(Map.of("type", "phase3", "kind", "privacyChanged", "playerEpoch", "epoch-1",
                "privacyScreenEnabled", true)));
        Map<?, ?> negotiate = phase3.get(phase3.size() - 1);
        assertEquals("negotiate", negotiate.get("kind"));
        assertEquals("resolved", negotiate.get("state"));

        int before = remote.sent("protobuf").size();
        assertEquals("accepted", dart.call(CHANNEL, "command", query).value);
        InputProto$InputMessage asked = InputProto$InputMessage.parseFrom(
                remote.sent("protobuf").get(before));
        assertEquals(MessageBodyCase.NEGOTIATE_MSG, asked.getMessageBodyCase());
        remote.receive("protobuf", negotiateReply(null, false, false));
        idle();
        Map<?, ?> result = events("phase3").get(events("phase3").size() - 1);
        assertEquals("privacyStateResult", result.get("kind"));
        assertEquals(5, result.get("localQueryId"));
        assertEquals(false, result.get("privacyScreenEnabled"));
        assertEquals(true, result.get("privacyStateEligible"));
        assertEquals("getter", result.get("privacyStateReason"));
    }

    /** The monitor-list message (150) of the remote PC: one 1920x1080 display named "Main". */
    private static byte[] monitorList() {
        byte[] name = "Main".getBytes(StandardCharsets.UTF_8);
        ByteBuffer list = ByteBuffer.allocate(1 + 9 + 17 + name.length).order(ByteOrder.LITTLE_ENDIAN);
        list.put((byte) 150).putInt(1).putInt(0).put((byte) 0);
        list.putInt(0).put((byte) 1).putInt(1920).putInt(1080).putInt(name.length).put(name);
        return list.array();
    }

    @Test
    public void theChannelReadyRelayClosesAndReopensTheChannelAndAListWithNoQueryIsOnlyReported() throws Exception {
        surfaceCreated();
        start();
        idle();
        LandaLiaEngine.Player remote = LandaLiaEngine.lastPlayer();
        remote.channelReady(1);
        idle();
        // no first frame yet, so no display query is pending when the remote sends its list
        remote.receive("cg_publisher", monitorList());
        idle();
        assertEquals("monitorInventory", events("phase3").get(events("phase3").size() - 1).get("kind"));
        for (Map<?, ?> event : events("phase3")) {
            assertTrue(!"inventoryResult".equals(event.get("kind")));
        }

        Map<String, Object> quality = new HashMap<>();
        quality.put("kind", "setQuality");
        quality.put("playerEpoch", "epoch-1");
        quality.put("quality", "hd");
        quality.put("width", 1280);
        quality.put("height", 720);
        quality.put("fps", 30);
        quality.put("minBitrateKbps", 1000);
        quality.put("maxBitrateKbps", 4000);
        remote.channelReady(0);
        idle();
        assertEquals(false, events("channelReady").get(1).get("ready"));
        assertEquals("unavailable", dart.call(CHANNEL, "command", quality).value);

        // the same player reopens: the channel is ready again on the message channel it has
        remote.channelReady(1);
        idle();
        assertEquals("accepted", dart.call(CHANNEL, "command", quality).value);
        int protobuf = 0;
        for (String label : remote.channels()) {
            if (label.equals("protobuf")) protobuf++;
        }
        assertEquals(1, protobuf);
    }
}
