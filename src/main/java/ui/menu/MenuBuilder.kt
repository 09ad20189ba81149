package ui.menu

import android.view.MenuItem

/** A menu whose items can be closed; a submenu reaches its root menu through `k()`. */
open class MenuBuilder {
    private val presenters = ArrayList<MenuPresenterCallback>()

    /** Set while a cascading menu closes its panels, so they close without animation. */
    @JvmField
    var shouldCloseImmediately = false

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

    /**
     * Performs an item: a disabled item does nothing; an item with a submenu opens it through the
     * preferred presenter or this menu's presenters (flag 4 keeps this menu open meanwhile; no one
     * opening it closes every menu); any other item closes every menu.
     */
    fun performItemAction(item: MenuItem?, presenter: MenuPresenterCallback?, flags: Int): Boolean {
        if (item == null || !item.isEnabled) return false
        if (!item.hasSubMenu()) {
            c(true)
            return false
        }
        if (flags and 4 == 0) c(false)
        val subMenu = SubMenuBuilder(this, item)
        var opened = presenter?.onSubMenuSelected(subMenu) ?: false
        for (callback in ArrayList(presenters)) {
            if (opened) break
            opened = callback.onSubMenuSelected(subMenu)
        }
        if (!opened) c(true)
        return opened
    }
}
