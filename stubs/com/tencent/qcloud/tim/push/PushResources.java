// Stand-in for the Tencent TIM push SDK's resource ids (com.tencent.qcloud.tim.push, not served):
// its fallback notification icon, shipped as a placeholder drawable of the app.
package com.tencent.qcloud.tim.push;

public final class PushResources {
    private PushResources() {
    }

    public static final class drawable {
        public static final int fcm_private_icon = com.tencent.callenia.app.R.drawable.fcm_private_icon;

        private drawable() {
        }
    }
}
