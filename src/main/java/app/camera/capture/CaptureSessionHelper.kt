package app.camera.capture

/** Helps run a camera capture session (handed out by app/task3/ProviderGetter kind 1). */
class CaptureSessionHelper
