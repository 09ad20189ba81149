package app.camera2

/** A keyed configuration entry; [value] is what the key names. */
interface ConfigKey {
    val value: Any?
}
