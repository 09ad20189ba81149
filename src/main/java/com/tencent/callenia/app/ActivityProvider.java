/*
 * Returns either a count or the current Activity from a shared ActivityCounter through one
 * Function0, with kind choosing which.
 */
package com.tencent.callenia.app;

import android.app.Activity;

import java.lang.ref.Reference;

import kotlin.jvm.functions.Function0;

public final class ActivityProvider implements Function0<Object> {
    /**
     * Kind 0 selects the clamped count; every other value selects the activity.
     */
    public final int kind;
    public final ActivityCounter state;

    public ActivityProvider(ActivityCounter state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                // 当前计数，负值按 0
                int count = state.startedCount.get();
                return count >= 0 ? count : 0;
            }
            default: {
                // 计数大于 0 时返回当前 Activity，否则 null
                int count = state.startedCount.get();
                // Applies the same clamp as kind 0, so a count of 0 or less yields null even when
                // an activity reference is still held.
                if ((count >= 0 ? count : 0) > 0) {
                    Reference activityRef = state.currentActivity;
                    if (activityRef != null) {
                        return (Activity) activityRef.get();
                    }
                }
                return null;
            }
        }
    }
}
