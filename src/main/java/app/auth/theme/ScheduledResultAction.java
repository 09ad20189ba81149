package app.auth.theme;

import lang.Pair;
import lang.UnitValue;

import collections.MapFactory;

import bridge.ResultCallback;

import java.util.Map;

import functions.BindAction;

public final class ScheduledResultAction implements BindAction {
  public final int kind;
  public final ResultCallback callback;
  public final boolean scheduled;

  public ScheduledResultAction(ResultCallback callback, boolean scheduled, int kind) {
    this.kind = kind;
    this.callback = callback;
    this.scheduled = scheduled;
  }

  @Override
  public final Object invoke() {
    // Kind 0 delivers a bare Boolean, as InitResultListener needs; any other kind wraps it in a
    // map under scheduled.
    switch (kind) {
      case 0:
        callback.deliver(Boolean.valueOf(scheduled));
        return UnitValue.INSTANCE;
      default:
        Map result = MapFactory.mapOf(
            new Pair("scheduled", Boolean.valueOf(scheduled)));
        callback.deliver(result);
        return UnitValue.INSTANCE;
    }
  }
}
