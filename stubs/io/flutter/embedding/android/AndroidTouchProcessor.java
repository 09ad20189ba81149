// Stand-in for the Flutter engine (io.flutter.embedding.android.AndroidTouchProcessor): turns Android
// motion events into pointer data packets (x, y in the target's coordinates, action, pointer id) and
// hands them to the renderer, as the embedding does. No Dart receives them.
package io.flutter.embedding.android;

import android.graphics.Matrix;
import android.view.MotionEvent;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AndroidTouchProcessor {
  private static final int FIELDS_PER_POINTER = 4;
  private final FlutterRenderer renderer;
  private final boolean trackMotionEvents;

  public AndroidTouchProcessor(FlutterRenderer renderer, boolean trackMotionEvents) {
    this.renderer = renderer;
    this.trackMotionEvents = trackMotionEvents;
  }

  public boolean onTouchEvent(MotionEvent event) {
    return onTouchEvent(event, new Matrix());
  }

  public boolean onTouchEvent(MotionEvent event, Matrix transformMatrix) {
    int count = event.getPointerCount();
    ByteBuffer packet = ByteBuffer.allocateDirect(count * FIELDS_PER_POINTER * 8);
    packet.order(ByteOrder.LITTLE_ENDIAN);
    float[] point = new float[2];
    for (int i = 0; i < count; i++) {
      point[0] = event.getX(i);
      point[1] = event.getY(i);
      transformMatrix.mapPoints(point);
      packet.putDouble(point[0]);
      packet.putDouble(point[1]);
      packet.putLong(event.getActionMasked());
      packet.putLong(event.getPointerId(i));
    }
    renderer.dispatchPointerDataPacket(packet, packet.position());
    return true;
  }
}
