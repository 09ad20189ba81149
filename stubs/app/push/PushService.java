// Stand-in for the OPPO / HeyTap push SDK's message hub (vendor SDK, not served; R8-renamed into the
// tree as app.push.PushService): whether push is supported here, and the SDK's message parsers and
// processors, by kind (0: command results, type 4105; 1: data messages, types 4103/4098/4108).
package app.push;

import android.content.Context;
import com.heytap.msp.push.HeytapPushManager;
import java.util.List;

public final class PushService {
  public static final PushService instance = new PushService();

  public final List<MessageParser> messageParsers = List.of(new MessageParser(0), new MessageParser(1));
  public final List<RevokeState> messageProcessors = List.of(new RevokeState(0), new RevokeState(1));

  public boolean isSupportPush(Context context) {
    return HeytapPushManager.isSupportPush(context);
  }

  public static final class MessageParser {
    public final int kind;

    public MessageParser(int kind) {
      this.kind = kind;
    }
  }
}
