package ui.menu

import android.view.MenuItem

/** A submenu: `z` is its parent menu, `A` the item that opens it. */
class SubMenuBuilder(@JvmField val z: MenuBuilder, @JvmField val A: MenuItem) : MenuBuilder() {
    override fun k(): MenuBuilder = z.k()
}
