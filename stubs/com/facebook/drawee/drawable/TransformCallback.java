// Stand-in for Fresco's drawee (com.facebook.drawee.drawable, not a library served here): the
// callback a transform-aware drawable asks for its transform and root bounds.
package com.facebook.drawee.drawable;

import android.graphics.Matrix;
import android.graphics.RectF;

public interface TransformCallback {
  void getTransform(Matrix transform);

  void getRootBounds(RectF bounds);
}
