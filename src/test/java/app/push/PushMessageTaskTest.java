/*
 * Runs PushMessageTask directly against the Robolectric application and checks the two ways a data
 * message can go. A message with command 1 whose notify ID matches a shown notification cancels
 * that notification. It is then recorded in StatisticUtils.reported under its event id and never
 * reaches the callback service. A plain DataMessage is handed to the service, which here is a
 * lambda that collects what it receives. A notification with ID 5 is posted first so that the
 * cancel has something to remove.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Kind 0, the OPPO data message as the HeyTap message processor posts it (its poster,
 * OrientationUtils.parseIntent, is not in the build yet): a revoke cancels the shown notification
 * and reports a statistics event; any other message goes to the app's callback service.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTaskTest {
  @Test
  public void aRevokeCancelsTheNotificationAndOtherMessagesGoToTheService() {
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // On API 26 and above a notification can only be posted on a channel that exists, and notify
    // refuses a notification without a small icon, so both are set up before ID 5 is shown.
    nm.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
    nm.notify(5, new Notification.Builder(app, "push").setSmallIcon(android.R.drawable.ic_dialog_info).build());
    List<DataMessage> processed = new ArrayList<>();
    IDataMessageCallBackService service = (context, message) -> processed.add(message);

    DataMessage revoke = new DataMessage();
    // Command 1 takes the revoke branch, and notify ID 5 is the notification posted above, so the
    // task has a real notification to cancel.
    revoke.setMsgCommand(1);
    revoke.setNotifyID(5);
    revoke.setEventId("revoke_event");
    new PushMessageTask(new RevokeState(1), revoke, app, service, 0).run();
    assertNull(shadowOf(nm).getNotification(5));
    assertTrue(processed.isEmpty());
    // StatisticUtils.reported is shared static state, so only its last entry is read, the one this
    // run added; it maps the event id to the list of reported messages, here only the revoke
    // itself.
    List<?> reported = StatisticUtils.reported.get(StatisticUtils.reported.size() - 1).get("revoke_event");
    assertEquals(1, reported.size());
    assertSame(revoke, reported.get(0));

    DataMessage data = new DataMessage();
    // A fresh DataMessage keeps its default command, so it takes the other branch and becomes the
    // only message the service has seen.
    new PushMessageTask(new RevokeState(1), data, app, service, 0).run();
    assertEquals(List.of(data), processed);
  }
}
