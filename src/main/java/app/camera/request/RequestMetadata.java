package app.camera.request;

/** Marks the description of one submitted capture request that listeners are handed. */
public interface RequestMetadata {}
