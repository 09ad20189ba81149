package app.process

/** Which role this process took in CylaZa.init: null before init, true in the host process. */
object ConfigParams {
    @JvmField
    var hostProcess: Boolean? = null

    /** Upload requests are taken (and colour levels sent) only where this is true. */
    val enabled: Boolean? get() = hostProcess
}
