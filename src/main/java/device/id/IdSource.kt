package device.id

/** One way of getting a device id; the empty string when it gives none. */
interface IdSource {
    fun getId(): String
}
