// Stand-in for the OPPO / HeyTap push SDK (vendor SDK, not served; R8-renamed into the tree as
// app.processor.DataMessageCallbackTask): hands a parsed data message to the app's data-message
// service on the main thread.
package app.processor;

import android.content.Context;
import app.push.PushService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.DataMessage;

public final class DataMessageCallbackTask implements Runnable {
  private final DataMessage message;
  private final Context context;
  private final IDataMessageCallBackService service;

  public DataMessageCallbackTask(PushService.MessageProcessor processor, DataMessage message, Context context,
      IDataMessageCallBackService service, int kind) {
    this.message = message;
    this.context = context;
    this.service = service;
  }

  @Override
  public void run() {
    service.processMessage(context, message);
  }
}
