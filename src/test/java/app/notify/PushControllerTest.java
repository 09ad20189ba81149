/*
 * Checks two PushController behaviours against the shared NotificationManager and push engine
 * config. The first is channel creation that leaves an existing channel untouched. The second is a
 * channel-id refresh that follows the device brand and reports itself to the push log, which is
 * read from the plugin's pending queue after its attached channels are cleared.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.tencent.qcloud.tim.push.config.TIMPushConfig;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushControllerTest {

    /** The push channel is created once, high importance, with lights, vibration and badge. */
    @Test
    public void channelIsCreatedOnceWithItsOptions() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        PushController.createChannelIfAbsent(nm, "callenia_message", "日程待办");
        NotificationChannel channel = nm.getNotificationChannel("callenia_message");
        assertNotNull(channel);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertTrue(channel.shouldShowLights());
        assertTrue(channel.shouldVibrate());
        assertTrue(channel.canShowBadge());

        // A second call with the same id keeps the first name, showing that an existing channel is
        // neither recreated nor renamed.
        PushController.createChannelIfAbsent(nm, "callenia_message", "renamed");
        assertEquals("日程待办", nm.getNotificationChannel("callenia_message").getName().toString());
    }

    /** Before registering, the channel is re-resolved for the device and the change goes to the push log. */
    @Test
    public void channelRefreshFollowsTheDeviceAndIsLogged() {
        ShadowBuild.setBrand("vivo");
        ShadowBuild.setManufacturer("vivo");
        CalleniaPushPlugin.channels.clear(); // no engine attached (other tests' MainActivity engines stay in the static list)
        CalleniaPushPlugin.pendingLogs.clear();
        com.tencent.qcloud.tim.push.utils.TIMPushUtils.setDefaultPushChannelId(0);
        // The config id starts at 0, so the refresh must set it, and the expected log shows it
        // going from 0 to the brand's id.
        TIMPushConfig.getInstance().setPushChannelId(0);
        // The string argument is the label that prefixes the logged line.
        PushController.refreshPushChannelIfNeeded("test");
        // The log entry is posted to the main looper and is queued only after idling.
        ShadowLooper.idleMainLooper();
        assertEquals(2005, TIMPushConfig.getInstance().getPushChannelId());
        Map<?, ?> log = (Map<?, ?>) CalleniaPushPlugin.pendingLogs.lastOrNull();
        assertEquals("W", log.get("level"));
        assertEquals("[test] refreshed pushChannelId utils:2005->2005 config:0->2005 (vivo) brand=vivo manufacturer=vivo",
                log.get("message"));

        // a negative business total gives a badge of 0
        PushController.setBadgeCount(-3);
        // The count goes into the push engine's config, where it is read back.
        assertEquals(0, TIMPushConfig.getInstance().getCustomBadgeNumber());
    }
}
