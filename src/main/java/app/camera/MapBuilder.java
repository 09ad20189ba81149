/*
 * Declares one callback that builds a raw Map from a camera spec.
 */
package app.camera;

import app.camera2.CameraSpec;

import java.util.Map;

public interface MapBuilder {
    Map buildMap(CameraSpec info);
}
