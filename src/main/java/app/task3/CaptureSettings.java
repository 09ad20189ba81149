package app.task3;

/** Marks the settings a capture request is created from. */
public interface CaptureSettings {}
