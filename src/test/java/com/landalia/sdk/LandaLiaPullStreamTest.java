package com.landalia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.landalia.sdk.engine.LandaLiaEngine;
import com.landalia.sdk.pull.ILandaLiaPullStream;
import com.landalia.sdk.pull.LandaLiaPullEventListener;
import com.landalia.sdk.pull.LandaLiaPullStream;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pull stream of the streaming SDK against the stand-in engine, which plays the remote PC. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LandaLiaPullStreamTest {
    private final List<Integer> channelReady = new ArrayList<>();
    private final List<Integer> received = new ArrayList<>();
    private final List<MediaDefine.PlayStreamState> states = new ArrayList<>();
    private ILandaLiaPullStream stream;
    private MediaDefine.MediaLogConfig config;

    @Before
    public void setUp() {
        LandaLiaEngine.reset();
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        config = new MediaDefine.MediaLogConfig();
        config.level = MediaDefine.LogLevel.LOG_LEVEL_INFO;
        LandaLiaPullEventListener.IPlayerListener listener = new LandaLiaPullEventListener.IPlayerListener() {
            @Override
            public void OnPlayerState(MediaDefine.PlayStreamState state) {
                states.add(state);
            }

            @Override
            public void OnPlayerError(MediaDefine.PullStreamError type, int extra, MediaDefine.ErrorType errorType) {
            }

            @Override
            public void OnPlayerMsgChannelRecv(String label, byte[] data, int size) {
                received.add(size);
            }

            @Override
            public void OnPlayerMsgChannelReady(int ready) {
                channelReady.add(ready);
            }
        };
        stream = LandaLiaPullStream.createLandaLiaPullStreamInstance(context, config, listener);
    }

    @After
    public void tearDown() {
        LandaLiaPullStream.destroyLandaLiaPullStreamInstance(stream);
    }

    @Test
    public void playPullsTheUrlAndAnswersTheRemoteConnectionId() {
        stream.setPullUrl("webrtc://remote.invalid/live/desk?resw=1920&resh=1080");
        assertTrue(stream.play());

        LandaLiaEngine.Player remote = LandaLiaEngine.lastPlayer();
        assertEquals("webrtc://remote.invalid/live/desk?resw=1920&resh=1080", remote.url());
        assertTrue(remote.playing());
        assertTrue(remote.channels().contains(LandaLiaPullStream.DATA_CHANNEL_LABEL_CG));

        remote.channelReady(1);
        // the remote PC sends its connection id (86); the SDK acknowledges it with 87
        remote.receive(LandaLiaPullStream.DATA_CHANNEL_LABEL_CG, new byte[] {86});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(1), channelReady);
        List<byte[]> sent = remote.sent(LandaLiaPullStream.DATA_CHANNEL_LABEL_CG);
        assertEquals(1, sent.size());
        assertArrayEquals(new byte[] {87}, sent.get(0));
    }

    @Test
    public void monitorListRequestGoesToTheRemoteAndStopEndsPlayback() {
        stream.setPullUrl("webrtc://remote.invalid/live/desk");
        stream.play();
        LandaLiaEngine.Player remote = LandaLiaEngine.lastPlayer();

        stream.requestMonitorList();
        assertArrayEquals(new byte[] {(byte) 153}, remote.sent(LandaLiaPullStream.DATA_CHANNEL_LABEL_CG).get(0));

        stream.stop();
        assertFalse(remote.playing());
    }

    @Test
    public void playWithTheLastImageKeepsTheCallersRenderSink() {
        List<String> rendered = new ArrayList<>();
        stream.setMediaSink(new LandaLiaEventListener.PlayerMediaSinkListener() {
            @Override
            public void onVideoRend() {
                rendered.add("rend");
            }
        });
        config.showLastImgEnable = true;
        stream.setPullUrl("webrtc://remote.invalid/live/desk");
        assertTrue(stream.play());

        LandaLiaEngine.lastPlayer().impl.mediaFrameCallback.onVideoRend();

        assertEquals(List.of("rend"), rendered);
    }

    @Test
    public void anEmptyMessageFromTheRemoteReachesTheListener() {
        stream.setPullUrl("webrtc://remote.invalid/live/desk");
        stream.play();

        LandaLiaEngine.lastPlayer().receive(LandaLiaPullStream.DATA_CHANNEL_LABEL_CG, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(0), received);
    }

    @Test
    public void aStreamNotReadyIsNotReportedAsAudioReady() throws Exception {
        stream.setPullUrl("webrtc://remote.invalid/live/desk");
        stream.play();

        // the engine's own callback: no remote step reports a stream that is not ready
        Field callback = LandaLiaEngine.Player.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((MediaPlayerImpl.IPlayerCallback) callback.get(LandaLiaEngine.lastPlayer())).onStreamNotReady();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(states.contains(MediaDefine.PlayStreamState.AUDIO_STREAM_READY));
    }

    @Test
    public void aTouchAtTheRightEdgeOfTheVideoIsSentAtTheRightEdge() {
        SurfaceView view = new SurfaceView(org.robolectric.RuntimeEnvironment.getApplication());
        view.layout(0, 0, 1920, 1080);
        stream.setView(view, MediaDefine.RenderFillMode.KEEP_RATION_BLACK);
        stream.setPullUrl("webrtc://remote.invalid/live/desk");
        stream.play();
        LandaLiaEngine.Player remote = LandaLiaEngine.lastPlayer();
        remote.videoSize(1920, 1080);
        shadowOf(Looper.getMainLooper()).idle();

        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1920, 540, 0));

        byte[] touch = remote.sent(LandaLiaPullStream.DATA_CHANNEL_LABEL_CG).get(0);
        assertEquals(80, touch[0]);
        assertEquals(0xffff, (touch[2] & 0xff) | (touch[3] & 0xff) << 8);
    }

    @Test
    public void playWithoutAUrlFails() {
        assertFalse(stream.play());
        assertFalse(LandaLiaEngine.lastPlayer().playing());
    }
}
