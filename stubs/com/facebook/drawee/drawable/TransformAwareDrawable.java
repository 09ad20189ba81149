// Stand-in for Fresco's drawee (not served here): a drawable that takes a transform callback.
package com.facebook.drawee.drawable;

public interface TransformAwareDrawable {
  void setTransformCallback(TransformCallback transformCallback);
}
