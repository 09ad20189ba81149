package androidx.appcompat.widget;

import ui.menu.MenuBuilder;
import ui.menu.MenuPresenterCallback;

/** R8 name of a toolbar's menu presenter: its root menu (d) and its outer callback (f). */
public final class l_2 {
    public MenuBuilder d;
    public MenuPresenterCallback f;
}
