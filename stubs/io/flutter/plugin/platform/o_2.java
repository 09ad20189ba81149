// Stand-in for the Flutter engine (the platform views channel handler of PlatformViewsController,
// R8-named): disposes views, forwards touches, sets a view's direction and clears its focus. An id
// with no view is an IllegalStateException, which the channel reports to Dart as an error.
package io.flutter.plugin.platform;

import android.view.MotionEvent;
import android.view.View;
import java.util.List;
import systemchannels.ViewTouchEvent;

public final class o_2 {
  public final PlatformViewsController c;

  public o_2(PlatformViewsController controller) {
    this.c = controller;
  }

  private View viewOf(int id, String what) {
    PlatformView view = c.j.get(id);
    if (view == null || view.getView() == null) {
      throw new IllegalStateException("Trying to " + what + " a platform view with unknown id: " + id);
    }
    return view.getView();
  }

  /** Disposes the view with this id. */
  public void s(int id) {
    if (!c.j.containsKey(id)) {
      throw new IllegalStateException("Trying to dispose a platform view with unknown id: " + id);
    }
    c.disposePlatformView(id);
  }

  /** Dispatches a touch to its view; the first pointer's coordinates are entries 7 and 8 (x, y). */
  public void o(ViewTouchEvent touch) {
    View view = viewOf(touch.viewId, "send touch to");
    float x = 0f;
    float y = 0f;
    if (touch.rawPointerCoords instanceof List && !((List<?>) touch.rawPointerCoords).isEmpty()) {
      List<?> coords = (List<?>) ((List<?>) touch.rawPointerCoords).get(0);
      x = ((Number) coords.get(7)).floatValue();
      y = ((Number) coords.get(8)).floatValue();
    }
    MotionEvent event = MotionEvent.obtain(touch.downTime.longValue(), touch.eventTime.longValue(),
        touch.action, x, y, touch.metaState);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  /** Sets the layout direction of the view with this id. */
  public void c(int id, int direction) {
    viewOf(id, "set direction of").setLayoutDirection(direction);
  }

  /** Clears the focus of the view with this id. */
  public void m(int id) {
    viewOf(id, "clear focus of").clearFocus();
  }
}
