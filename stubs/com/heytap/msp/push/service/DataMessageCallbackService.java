// Stand-in for the OPPO / HeyTap push SDK (vendor SDK, not served): the service through which the
// HeyTap push service (another program) delivers its messages to the app. Each intent is parsed by
// the tree's OrientationUtils.parseIntent: a command result goes to the callback given to
// HeytapPushManager.register, a data message to processMessage, which, as in the SDK, does nothing
// unless an app subclasses the service.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import app.util3.OrientationUtils;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.DataMessage;

public class DataMessageCallbackService extends Service implements IDataMessageCallBackService {
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    OrientationUtils.parseIntent(getApplicationContext(), intent, this);
    return START_NOT_STICKY;
  }

  @Override
  public void processMessage(Context context, DataMessage message) {
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
