/*
 * Declares one callback that maps a camera spec and an index to a point.
 */
package app.camera;

import android.graphics.PointF;

import app.camera2.CameraSpec;

public interface PointMapper {
    PointF mapPoint(CameraSpec info, int index);
}
