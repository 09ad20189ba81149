package app.camera.core;

/** Marks the information about one captured frame that listeners are handed. */
public interface FrameInfo {}
