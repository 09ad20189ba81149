package ui.menu

/** Hears a menu close and a submenu open. */
interface MenuPresenterCallback {
    fun onCloseMenu(menu: MenuBuilder?, allMenusAreClosing: Boolean)

    fun onSubMenuSelected(menu: MenuBuilder?): Boolean
}
