/*
 * Turns raw telephony call-state changes into two edge events, call begun and call ended. The
 * isCalling flag makes the sequence ringing then off-hook produce a single onCallBegin. IDLE
 * triggers onCallEnded only if a begin was reported first, so the initial IDLE state produces no
 * event. The OnCallStatus passed to the constructor receives every event.
 */
package com.landalia.sdk;

import app.task.ExceptionMessageBuilder;

import app.util.ParcelHelper;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class LandaLiaPhoneStateListener extends PhoneStateListener {
    /**
     * True from the first RINGING or OFFHOOK until the next IDLE.
     */
    private boolean isCalling = false;
    private OnCallStatus onCallStatus;

    public interface OnCallStatus {
        void onCallBegin();

        void onCallEnded();
    }

    public LandaLiaPhoneStateListener(OnCallStatus callStatus) {
        onCallStatus = callStatus;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        ExceptionMessageBuilder.log(state, "onCallStateChanged ", "JayaPhoneStateListener");
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {

            case TelephonyManager.CALL_STATE_RINGING:
                ParcelHelper.log("CALL_STATE_RINGING incomingNumber:", incomingNumber, "JayaPhoneStateListener");
                // Skipped when a call is already active, so repeated RINGING or OFFHOOK states
                // report no second begin.
                if (!isCalling) {
                    onCallStatus.onCallBegin();
                }
                isCalling = true;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                ParcelHelper.log("CALL_STATE_OFFHOOK incomingNumber:", incomingNumber, "JayaPhoneStateListener");
                if (!isCalling) {
                    onCallStatus.onCallBegin();
                }
                isCalling = true;
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                if (isCalling) {
                    ParcelHelper.log("CALL_STATE_IDLE incomingNumber:", incomingNumber, "JayaPhoneStateListener");
                    // Cleared before the callback, so a state change delivered during onCallEnded
                    // starts a new call cleanly.
                    isCalling = false;
                    onCallStatus.onCallEnded();
                }
                break;
        }
    }

}
