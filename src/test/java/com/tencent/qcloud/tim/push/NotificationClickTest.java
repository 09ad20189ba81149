package com.tencent.qcloud.tim.push;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.notify.CalleniaPushPlugin;
import app.notify.PushEventListener;
import com.tencent.qcloud.tim.push.impl.MeldaTiaManagerImpl;

import java.util.Map;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotificationClickTest {

    /** A tap on a push notification: its ext reaches the push listener and goes to Dart as onNotificationClicked. */
    @Test
    public void clickOnAPushNotificationReachesDart() {
        MeldaTiaManagerImpl.getInstance().initialize(RuntimeEnvironment.getApplication());
        PushEventListener listener = new PushEventListener();
        MeldaTiaManager.getInstance().addPushListener(listener);
        CalleniaPushPlugin.channels.clear(); // no engine attached (other tests' MainActivity engines stay in the static list)
        CalleniaPushPlugin.pendingEvents.clear();

        Intent click = new Intent().putExtra("ext", "{\"chatId\":\"c42\"}").putExtra("notificationCreatedByIMKey", true);
        MeldaTiaManagerImpl.getInstance().handleNotificationClick(click, RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();

        // no engine is attached: the event waits for one
        Pair<String, Map<String, Object>> event = CalleniaPushPlugin.pendingEvents.last();
        assertEquals("onNotificationClicked", event.getFirst());
        Map<?, ?> payload = (Map<?, ?>) event.getSecond().get("payload");
        assertEquals("{\"chatId\":\"c42\"}", payload.get("custom"));
        assertEquals(1, ((Map<?, ?>) payload.get("xg")).get("msgtype"));
        MeldaTiaManager.getInstance().removePushListener(listener); // the app's own is the push plugin's
        ShadowLooper.idleMainLooper();
    }
}
