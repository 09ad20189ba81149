package ui.menu

/** A menu whose items can be closed; a submenu reaches its root menu through `k()`. */
open class MenuBuilder {
    private val presenters = ArrayList<MenuPresenterCallback>()

    /** The root menu: this menu, or the root of a submenu's parent. */
    open fun k(): MenuBuilder = this

    fun addCallback(callback: MenuPresenterCallback) {
        presenters.add(callback)
    }

    /** Closes the menu: every presenter callback hears of it. */
    fun c(allMenusAreClosing: Boolean) {
        for (callback in ArrayList(presenters)) {
            callback.onCloseMenu(this, allMenusAreClosing)
        }
    }
}
