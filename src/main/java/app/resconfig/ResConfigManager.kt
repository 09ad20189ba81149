package app.resconfig

/**
 * Reloads the resource configs on request.
 */
class ResConfigManager(private val reload: () -> Unit) {
    fun refresh() {
        reload()
    }
}
