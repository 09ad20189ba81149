// Stand-in for the OPPO / HeyTap push SDK (vendor SDK, not served): the receiver of pass-through
// data messages that the SDK parses out of the push service's intents.
package com.heytap.msp.push.callback;

import android.content.Context;
import com.heytap.msp.push.mode.DataMessage;

public interface IDataMessageCallBackService {
  void processMessage(Context context, DataMessage message);
}
