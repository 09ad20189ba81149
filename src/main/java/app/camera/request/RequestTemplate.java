package app.camera.request;

/** Marks the capture request template a capture is issued with. */
public interface RequestTemplate {}
