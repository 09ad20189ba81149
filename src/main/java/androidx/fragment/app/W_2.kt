package androidx.fragment.app

import androidx.core.view.r_2
import ui.menu.MenuBuilder

/** R8 name of the fragment manager's menu provider: preparing a menu goes to the manager (a.t). */
class W_2(@JvmField val a: Host) : r_2 {
    fun interface Host {
        fun t(menu: MenuBuilder?): Boolean
    }
}
