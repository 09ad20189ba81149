package app.camera2

/**
 * A camera's description as the camera mappers take it (app/camera MapBuilder, PointMapper; also
 * imported as app.characteristics.CameraSpec). No member of it is read.
 */
interface CameraSpec
