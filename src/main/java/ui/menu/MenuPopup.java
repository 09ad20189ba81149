/*
 * Contract for showing, dismissing and querying a menu popup and returning its C0_2.
 */
package ui.menu;

import androidx.appcompat.widget.C0_2;

public interface MenuPopup {

    public void dismiss();

    public C0_2 getListView();

    public boolean isShowing();

    public void show();

}
