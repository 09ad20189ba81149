package ui.menu

import android.view.MenuItem

/** Hears an item selection and the menu being prepared for showing. */
interface MenuBuilderCallback {
    fun onMenuItemSelected(menu: MenuBuilder?, item: MenuItem?): Boolean

    fun onPrepareMenu(menu: MenuBuilder?)
}
