package app.sampling;

/** Priority of a request option (CameraDefaults.defaultPolicy is OPTIONAL). */
public enum StoreKey {
    OPTIONAL
}
