/*
 * Delivers a boolean to a Flutter method result when invoked: kind 0 sends the Boolean itself, and
 * any other kind wraps it in a one-entry map such as {scheduled=true}.
 */
package app.auth.theme;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.collections.MapsKt;

import io.flutter.plugin.common.MethodChannel.Result;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class ScheduledResultAction implements Function0<Object> {
  public final int kind;
  public final Result callback;
  public final boolean scheduled;

  public ScheduledResultAction(Result callback, boolean scheduled, int kind) {
    this.kind = kind;
    this.callback = callback;
    this.scheduled = scheduled;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:
        callback.success(Boolean.valueOf(scheduled));
        return Unit.INSTANCE;
      default:
        // The receiving side gets either a bool or a map depending only on the kind chosen at
        // construction.
        Map result = MapsKt.mapOf(
            new Pair("scheduled", Boolean.valueOf(scheduled)));
        callback.success(result);
        return Unit.INSTANCE;
    }
  }
}
