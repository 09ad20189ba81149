/*
 * Fans out every IFdLeakListener callback to a list of listeners in list order, skipping null
 * entries. The list is held by reference, so changes made by its owner are seen here, and
 * structural changes while a loop is running can make the iterator throw
 * ConcurrentModificationException. A listener that throws stops delivery to the listeners after
 * it.
 */
package app.teldafen;

import com.tencent.rmonitor.fd.IFdLeakListener;
import com.tencent.rmonitor.fd.analysis.data.FdLeakIssueResult;
import com.tencent.rmonitor.fd.dump.FdLeakDumpResult;
import com.tencent.rmonitor.fd.dump.IFdLeakDumpListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FdLeakListenerGroup implements IFdLeakListener {

   public final List<IFdLeakListener> listeners;

   public FdLeakListenerGroup(ArrayList<IFdLeakListener> listeners) {
      this.listeners = listeners;
   }

   @Override
   public void onAnalyzeFinished(FdLeakIssueResult fdLeakIssueResult) {
      Iterator<IFdLeakListener> iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         IFdLeakListener listener = iterator.next();
         if (listener != null) {
            listener.onAnalyzeFinished(fdLeakIssueResult);
         }
      }

   }

   @Override
   public void onAnalyzeStart() {
      Iterator<IFdLeakListener> iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         IFdLeakListener listener = iterator.next();
         if (listener != null) {
            listener.onAnalyzeStart();
         }
      }

   }

   @Override
   public void onDumpFinished(int dumpType, FdLeakDumpResult dumpResult) {
      Iterator<IFdLeakListener> iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         IFdLeakListener listener = iterator.next();
         if (listener != null) {
            listener.onDumpFinished(dumpType, dumpResult);
         }
      }

   }

   @Override
   public void onDumpStart(int dumpType) {
      Iterator<IFdLeakListener> iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         IFdLeakListener listener = iterator.next();
         if (listener != null) {
            listener.onDumpStart(dumpType);
         }
      }

   }

   /**
    * Merges the dump listeners returned by each non-null listener into one new list, in listener
    * order; the list is empty when nothing is returned, and a listener returning null makes addAll
    * throw NullPointerException.
    */
   @Override
   public ArrayList<IFdLeakDumpListener> onFdLeakDetected(int fdCount, int threshold) {
      ArrayList<IFdLeakDumpListener> listeners = new ArrayList();
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         IFdLeakListener listener = (IFdLeakListener)iterator.next();
         if (listener != null) {
            ArrayList<IFdLeakDumpListener> dumpListeners = listener.onFdLeakDetected(fdCount, threshold);
            listeners.addAll(dumpListeners);
         }
      }

      return listeners;
   }

   @Override
   public void onTeldaFenStart(int threshold) {
      Iterator<IFdLeakListener> iterator = this.listeners.iterator();

      // Same fan-out as the other callbacks: the inner do-while skips null entries, and the method
      // returns once the iterator is exhausted.
      while(true) {
         IFdLeakListener listener;
         do {
            if (!iterator.hasNext()) {
               return;
            }

            listener = iterator.next();
         } while(listener == null);

         listener.onTeldaFenStart(threshold);
      }
   }
}
