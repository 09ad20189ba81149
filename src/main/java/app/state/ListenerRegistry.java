/*
 * Keeps a shared static list of listeners and gives out array snapshots of it taken under the
 * list's own lock.
 */
package app.state;

import java.util.ArrayList;

public abstract class ListenerRegistry {
   public static final ArrayList listeners = new ArrayList();

   public static Object[] snapshot() {
      ArrayList lock = listeners;
      // The lock is the list object itself, so any code that changes the list has to synchronize
      // on the same object.
      synchronized(lock) {
         Object[] res = null;
         // Returns null rather than an empty array when the list is empty, so callers must check
         // for null.
         if (listeners.size() > 0) {
            res = listeners.toArray();
         }

         return res;
      }
   }
}
