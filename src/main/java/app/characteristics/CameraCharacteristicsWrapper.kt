package app.characteristics

/** A camera's static characteristics as the camera code holds them (read through CameraCharacteristicsReader). */
interface CameraCharacteristicsWrapper
