package app.logupload

import garlaria.setting.InitParams

/**
 * manager is accepted but never stored or used.
 */
internal class InitAction(
    manager: LogUploader,
    private val config: InitParams,
    private val type: Int
) : () -> Any? {
    // Each kind only touches the config; none of them yields a value.
    override fun invoke(): Any? {
        when (type) {
            0 -> config.javaClass
            1 -> config.javaClass
            else -> config.javaClass
        }
        return null
    }
}
