package com.tencent.qcloud.tim.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.notify.CalleniaPushPlugin;
import app.notify.PushEventListener;
import com.tencent.qcloud.tim.push.components.FCMLinkActivity;
import com.tencent.qcloud.tuicore.TUICore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * A push message handed to the push service entry (as the vendor SDK does, setPushMessageData)
     * is built into a notification on its channel; its tap opens the trampoline MeldaTiaOpenActivity,
     * and the click reaches Dart (onNotificationClicked with the ext).
     */
    @Test
    public void pushMessageBecomesANotificationThatOpensTheTrampoline() {
        Context ctx = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MeldaTiaEntry.class);
        MeldaTiaManager.getInstance().addPushListener(new PushEventListener()); // the push plugin's listener
        CalleniaPushPlugin.channels.clear(); // no engine attached: the click waits in pendingEvents
        CalleniaPushPlugin.pendingEvents.clear();

        Map<String, String> message = new HashMap<>();
        message.put("IMTitle", "Alice");
        message.put("IMDesc", "see you at 5");
        message.put("IMChannelID", "chat");
        message.put("ext", "{\"chatId\":\"c9\"}");
        Map<String, Object> param = new HashMap<>();
        param.put("pushMessageDataKey", message);
        TUICore.callService("MeldaTiaService", "setPushMessageData", param);
        ShadowLooper.idleMainLooper();

        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("chat"));
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("chat", n.getChannelId());
        assertEquals("Alice", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("see you at 5", n.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MeldaTiaOpenActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("{\"chatId\":\"c9\"}", open.getStringExtra("ext"));

        // the tap: the trampoline hands the click on and closes
        ActivityController<MeldaTiaOpenActivity> tap = Robolectric.buildActivity(MeldaTiaOpenActivity.class, open).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(tap.get().isFinishing());
        Pair<String, Map<String, Object>> event = CalleniaPushPlugin.pendingEvents.last();
        assertEquals("onNotificationClicked", event.getFirst());
        assertEquals("{\"chatId\":\"c9\"}", ((Map<?, ?>) event.getSecond().get("payload")).get("custom"));
    }

    /**
     * The FCM notification's tap opens the second trampoline, FCMLinkActivity, with the message's
     * data as extras: it hands the click on and closes, and the click reaches Dart.
     */
    @Test
    public void fcmNotificationTapGoesThroughTheSecondTrampoline() {
        Robolectric.setupContentProvider(MeldaTiaEntry.class);
        MeldaTiaManager.getInstance().addPushListener(new PushEventListener());
        CalleniaPushPlugin.channels.clear();
        CalleniaPushPlugin.pendingEvents.clear();

        Intent tapIntent = new Intent(RuntimeEnvironment.getApplication(), FCMLinkActivity.class)
                .putExtra("ext", "{\"chatId\":\"f2\"}");
        ActivityController<FCMLinkActivity> tap = Robolectric.buildActivity(FCMLinkActivity.class, tapIntent).setup();
        ShadowLooper.idleMainLooper();

        assertTrue(tap.get().isFinishing());
        Pair<String, Map<String, Object>> event = CalleniaPushPlugin.pendingEvents.last();
        assertEquals("onNotificationClicked", event.getFirst());
        assertEquals("{\"chatId\":\"f2\"}", ((Map<?, ?>) event.getSecond().get("payload")).get("custom"));
    }
}
