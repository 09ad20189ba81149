/*
 * Exercises NullableReply, where the integer kind given to the constructor picks what invoke does.
 * Kind 17 passes a JSON config to the streaming engine's factory, 18 destroys a pull stream's
 * player, and 19 formats a monitor description. Kind 25 sets HTTP connect and socket timeouts,
 * kinds 4, 15 and 12 handle bytes and characters, and kind 29 fills a sealed JsonElement
 * descriptor builder. The streaming engine records its calls and players in static state, which
 * the first test resets before use.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.http.client.TimeoutConfig;
import com.landalia.sdk.LandaLiaFactory;
import com.landalia.sdk.MediaDefine;
import com.landalia.sdk.engine.LandaLiaEngine;
import com.landalia.sdk.pull.ILandaLiaPullStream;
import com.landalia.sdk.pull.LandaLiaPullStream;
import java.util.List;
import kotlinx.serialization.descriptors.PolymorphicKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** NullableReply's kinds for the streaming SDK, the HTTP timeout settings and the JSON element descriptor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NullableReplyTest {

    @Test
    public void streamingKindsConfigureTheEngineAndDestroyThePullStream() {
        // The engine's call log is static, so it is reset to keep calls from other tests out of
        // the contains check below.
        LandaLiaEngine.reset();
        new NullableReply(17).invoke("{\"talbelor\":1}");
        assertTrue(LandaLiaEngine.calls().contains("LandaLiaFactory.setTalbelorClientConfig"));

        Context context = RuntimeEnvironment.getApplication();
        MediaDefine.MediaLogConfig config = new MediaDefine.MediaLogConfig();
        config.level = MediaDefine.LogLevel.LOG_LEVEL_INFO;
        ILandaLiaPullStream stream = LandaLiaPullStream.createLandaLiaPullStreamInstance(context, config, null);
        // The player is taken before kind 18 runs, so the test can check afterwards that
        // destroying the stream destroyed this same player.
        LandaLiaEngine.Player player = LandaLiaEngine.lastPlayer();
        new NullableReply(18).invoke(stream);
        assertTrue(player.destroyed());

        ILandaLiaPullStream.MonitorInfo monitor = new ILandaLiaPullStream.MonitorInfo();
        monitor.index = 0;
        monitor.width = 1920;
        monitor.height = 1080;
        monitor.primary = 1;
        // The description reads index:width,height,primary, where primary 1 is rendered as true
        // and 0 as false.
        assertEquals("0:1920,1080,true", new NullableReply(19).invoke(monitor));
        monitor.primary = 0;
        assertEquals("0:1920,1080,false", new NullableReply(19).invoke(monitor));
    }

    @Test
    public void timeoutKindSetsConnectAndSocketTimeoutsOnly() {
        TimeoutConfig timeouts = new TimeoutConfig();
        new NullableReply(25).invoke(timeouts);
        // Kind 25 sets both timeouts to 30 000 ms and leaves the request timeout unset.
        assertEquals(Long.valueOf(30_000L), timeouts.getConnectTimeoutMs());
        assertEquals(Long.valueOf(30_000L), timeouts.getSocketTimeoutMs());
        assertNull(timeouts.getRequestTimeoutMs());
    }

    @Test
    public void characterAndByteKindsFollowTheirRules() {
        // Kind 4 gives two upper-case hex digits of the unsigned byte: -1 becomes FF, and 10
        // becomes 0A with its leading zero.
        assertEquals("FF", new NullableReply(4).invoke((byte) -1));
        assertEquals("0A", new NullableReply(4).invoke((byte) 10));
        // Kind 15 is true for the digit 9 and false for the next character, a colon; kind 12
        // accepts t.
        assertEquals(true, new NullableReply(15).invoke('9'));
        assertEquals(false, new NullableReply(15).invoke(':'));
        assertEquals(true, new NullableReply(12).invoke('t'));
    }

    @Test
    public void elementKindDescribesTheFiveJsonElementsLazily() {
        // The builder lambda returns Unit.INSTANCE because the Kotlin function type it implements
        // returns Unit when called from Java.
        SerialDescriptor descriptor = SerialDescriptorsKt.buildSerialDescriptor(
                "kotlinx.serialization.json.JsonElement", PolymorphicKind.SEALED.INSTANCE, new SerialDescriptor[0],
                builder -> { new NullableReply(29).invoke(builder); return kotlin.Unit.INSTANCE; });
        assertEquals(5, descriptor.getElementsCount());
        assertEquals(List.of("JsonPrimitive", "JsonNull", "JsonLiteral", "JsonObject", "JsonArray"),
                List.of(descriptor.getElementName(0), descriptor.getElementName(1), descriptor.getElementName(2),
                        descriptor.getElementName(3), descriptor.getElementName(4)));
        // Reading element descriptors 3 and 2 shows that each is named by its full JSON class
        // name, so the lazy entries resolve to the right types.
        assertEquals("kotlinx.serialization.json.JsonObject", descriptor.getElementDescriptor(3).getSerialName());
        assertEquals("kotlinx.serialization.json.JsonLiteral", descriptor.getElementDescriptor(2).getSerialName());
    }
}
