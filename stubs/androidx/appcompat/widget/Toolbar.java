// Stand-in for appcompat's Toolbar (appcompat is not in the build, and the fields its menu
// callbacks read are private there): the menu view with its presenter (b.u), the menu host's
// providers (H.b) and the outer menu callback (P).
package androidx.appcompat.widget;

import java.util.concurrent.CopyOnWriteArrayList;
import ui.menu.MenuBuilderCallback;

public class Toolbar {
  public static final class Presenter {
    public boolean overflowShowing;

    /** Whether the overflow menu is showing. */
    public boolean k() {
      return overflowShowing;
    }
  }

  public static final class MenuView {
    public Presenter u;
  }

  public static final class MenuHost {
    public final CopyOnWriteArrayList<Object> b = new CopyOnWriteArrayList<>();
  }

  public final MenuView b = new MenuView();
  public final MenuHost H = new MenuHost();
  public MenuBuilderCallback P;
}
