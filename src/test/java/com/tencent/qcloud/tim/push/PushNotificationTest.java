package com.tencent.qcloud.tim.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.notify.CalleniaPushPlugin;
import app.notify.PushEventListener;
import com.tencent.callenia.app.DartDriver;
import com.tencent.callenia.app.MainActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.qcloud.tim.push.components.FCMLinkActivity;
import com.tencent.qcloud.tuicore.TUICore;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 10; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The app from the start: the push provider, MainActivity, consent and Dart's startService, twice. */
    private static DartDriver startWithPush(ActivityController<MainActivity> main) throws Exception {
        // a vivo device: its channel answers at once, so no registration stays pending for later tests
        ShadowBuild.setManufacturer("vivo");
        // Robolectric keeps statics from test to test: the IM message listeners of earlier tests'
        // push entries go, as they would with their process
        Field imListeners = V2TIMManager.MessageManager.class.getDeclaredField("listeners");
        imListeners.setAccessible(true);
        ((List<?>) imListeners.get(V2TIMManager.getMessageManager())).clear();
        com.vivo.push.PushClient.serviceRegId = "vivo-reg-3";
        Robolectric.setupContentProvider(com.tencent.meldatia.vivo.MeldaTiaVIVOService.Initializer.class);
        Robolectric.setupContentProvider(MeldaTiaEntry.class);
        CalleniaPushPlugin.channels.clear(); // other tests' engines
        main.setup();
        DartDriver dart = new DartDriver(main.get().getFlutterEngine());
        dart.call("callenia_privacy", "setAgreed", Map.of("agreed", true));
        Map<String, Object> args = new HashMap<>();
        args.put("accessId", "1400000003");
        args.put("accessKey", "key3");
        dart.call("callenia_push", "startService", args);
        dart.call("callenia_push", "startService", args);
        idle(300);
        return dart;
    }

    @After
    public void tearDown() {
        CalleniaPushPlugin.channels.clear();
        com.vivo.push.PushClient.serviceRegId = null;
    }

    /** The arguments of every call of method that the app made to Dart on callenia_push. */
    private static List<Map<?, ?>> calls(DartDriver dart, String method) {
        return dart.calls("callenia_push").stream().filter(c -> c.method.equals(method)).<Map<?, ?>>map(c -> (Map<?, ?>) c.arguments).toList();
    }

    /**
     * An IM message the server delivers: a new one (its source asked of the SDK) reaches Dart once
     * as onNotificationReceived and, asked to show in the foreground, one notification whose tap
     * carries its push message id (the SDK is initialised once, however often Dart starts the
     * service); one pulled by a sync is only logged.
     */
    @Test
    public void imMessageReachesDartAndANotification() throws Exception {
        DartDriver dart = startWithPush(Robolectric.buildActivity(MainActivity.class));
        V2TIMOfflinePushInfo info = new V2TIMOfflinePushInfo();
        info.setTitle("Standup");
        info.setDesc("World");
        info.setExt("{\"meetingId\":\"m-42\"}".getBytes());
        info.setVendorParams("{\"foregroundShow\":\"show\"}");
        V2TIMMessage message = new V2TIMMessage();
        message.setMsgID("msg-7");
        message.setSender("alice");
        message.setOfflinePushInfo(info);
        V2TIMManager.getMessageManager().deliverMessage(message);
        idle(100);

        List<Map<?, ?>> received = calls(dart, "onNotificationReceived");
        assertEquals(1, received.size());
        assertEquals("Standup", received.get(0).get("title"));
        assertEquals("World", received.get(0).get("body"));
        assertEquals("{\"meetingId\":\"m-42\"}", ((Map<?, ?>) received.get(0).get("payload")).get("custom"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Standup", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("msg-7", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("clickExt"));

        message.setSource(5); // history pulled by a sync
        info.setTitle("Old");
        V2TIMManager.getMessageManager().deliverMessage(message);
        idle(100);
        assertEquals(1, calls(dart, "onNotificationReceived").size());
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    /**
     * A data message handed to the push service entry (as the vendor SDK does, setPushMessageData)
     * is shown on its channel; its tap, with MainActivity stopped, goes through the trampoline
     * MeldaTiaOpenActivity, brings MainActivity to the front with the click's data, and the click
     * reaches Dart (onNotificationClicked with the ext).
     */
    @Test
    public void tapOnAPushNotificationBringsMainActivityToTheFrontAndTheClickToDart() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        DartDriver dart = startWithPush(main);
        String ext = "{\"entity\":{\"type\":\"meeting\",\"id\":\"m10\"}}";
        Map<String, String> message = new HashMap<>();
        message.put("IMTitle", "Meeting");
        message.put("IMDesc", "Starts at 10");
        message.put("IMChannelID", "chat");
        message.put("ext", ext);
        Map<String, Object> param = new HashMap<>();
        param.put("pushMessageDataKey", message);
        TUICore.callService("MeldaTiaService", "setPushMessageData", param);
        ShadowLooper.idleMainLooper();

        Context ctx = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("chat"));
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Meeting", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Starts at 10", n.extras.getString(Notification.EXTRA_TEXT));

        main.pause().stop(); // the app goes to the background
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MeldaTiaOpenActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<MeldaTiaOpenActivity> tap = Robolectric.buildActivity(MeldaTiaOpenActivity.class, open).setup();
        assertTrue(tap.get().isFinishing());
        Intent front = shadowOf((Application) ctx).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), front.getComponent().getClassName());
        assertTrue(front.getBooleanExtra("notificationCreatedByIMKey", false));
        // the system hands the singleTop launcher activity the intent and brings it back
        main.newIntent(front).restart().resume();
        idle(50);
        List<Map<?, ?>> clicks = calls(dart, "onNotificationClicked");
        assertEquals(1, clicks.size());
        assertEquals(ext, ((Map<?, ?>) clicks.get(0).get("payload")).get("custom"));
    }

    /**
     * The FCM notification's tap opens the second trampoline, FCMLinkActivity, with the message's
     * data as extras: it hands the click on and closes, and the click reaches Dart.
     */
    @Test
    public void fcmNotificationTapGoesThroughTheSecondTrampoline() {
        Robolectric.setupContentProvider(MeldaTiaEntry.class);
        PushEventListener listener = new PushEventListener();
        MeldaTiaManager.getInstance().addPushListener(listener);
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
        MeldaTiaManager.getInstance().removePushListener(listener); // the app's own is the push plugin's
        ShadowLooper.idleMainLooper();
    }
}
