/*
 * Wraps an Activity as a one-argument Kotlin function over a WeakReference, returning the Boolean
 * from an RnSdk check chosen by type.
 */
package com.evlenia.sdk;

import android.app.Activity;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;

public final class ActivityRefPredicate implements Function1<Object, Object> {
  public final int type;
  public final Activity activity;

  @Override
  public final Object invoke(Object ref) {
    boolean matches;
    // Type 0 selects matchesActivity; every other value falls to shouldDropRef.
    switch (type) {
      case 0:
        matches = RnSdk.matchesActivity(activity, (WeakReference) ref);
        break;
      default:
        matches = RnSdk.shouldDropRef(activity, (WeakReference) ref);
        break;
    }
    return matches;
  }

  public ActivityRefPredicate(Activity activity, int type) {
    this.type = type;
    this.activity = activity;
  }
}
