/*
 * Touch listener delegating to OneKeyLoginAuthPage.handleSwitchTouch; its boolean tells Android
 * whether the event is consumed.
 */
package com.evlenia.sdk.onekeylogin;

import android.view.MotionEvent;
import android.view.View;

public final class OneKeyTouchListener implements View.OnTouchListener {
   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      return OneKeyLoginAuthPage.handleSwitchTouch(view, event);
   }
}
