package app.camera;

import app.characteristics.CameraSpec;

import java.util.Map;

/**
 * Builds a map from the given camera spec.
 */
public interface MapBuilder {
    Map buildMap(CameraSpec info);
}
