/*
 * Keeps ViewModels in an insertion-ordered map; clear() tells every stored ViewModel to clear
 * itself, then empties the map.
 */
package androidx.lifecycle;

import java.util.Iterator;
import java.util.LinkedHashMap;

public final class ViewModelStore {
   public final LinkedHashMap a = new LinkedHashMap();

   public final void clear() {
      LinkedHashMap var1 = this.a;
      Iterator var2 = var1.values().iterator();

      while(var2.hasNext()) {
         ((ViewModel)var2.next()).clear$lifecycle_viewmodel();
      }

      var1.clear();
   }
}
