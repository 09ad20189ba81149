// Stand-in for the OPPO / HeyTap push SDK's event statistics (vendor SDK, not served; an R8 outline
// class): the SDK reports each pass-through message to its push service; here the event goes to
// logcat.
package android.support.v4.media.session;

import android.content.Context;
import android.util.Log;
import com.heytap.msp.push.mode.DataMessage;

public final class b_2 {
  private b_2() {
  }

  public static void b(Context context, String event, DataMessage message) {
    Log.i("mcssdk", event + " " + message);
  }
}
