// Stand-in for androidx.viewbinding.ViewBinding (the view-binding runtime, served only outside Maven
// Central): the interface generated bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
