package menu

import ui.menu.MenuBuilder

/** One open panel of a cascading menu: the menu it shows. */
class MenuPanel(@JvmField val menu: MenuBuilder)
