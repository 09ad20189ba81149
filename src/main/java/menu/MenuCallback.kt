package menu

import android.view.Menu

/** Hears a menu close and a submenu open (appcompat's menu presenter callback). */
interface MenuCallback {
    fun onCloseMenu(menu: Menu?, allMenusAreClosing: Boolean)

    fun onOpenSubMenu(menu: Menu?): Boolean
}
