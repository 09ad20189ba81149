package com.tencent.qcloud.tim.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.qcloud.tuicore.TUICore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * A push message handed to the push service entry (as the vendor SDK does, setPushMessageData)
     * is built into a notification on its channel, which opens MeldaTiaOpenActivity with the ext.
     */
    @Test
    public void pushMessageBecomesANotificationThatOpensTheTrampoline() {
        Context ctx = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MeldaTiaEntry.class);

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
    }
}
