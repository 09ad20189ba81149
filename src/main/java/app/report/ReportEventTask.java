/*
 * Runs as a prioritized task that saves one report event as JSON text in the manager's storage,
 * keyed by its uuid. It then either posts the manager's flush task at once or asks the manager to
 * reschedule the flush.
 */
package app.report;

import android.os.Handler;

import com.tencent.raft.standard.task.IRTask;
import com.tencent.rmonitor.common.util.a_2;

public final class ReportEventTask extends IRTask.Task {
   public final ReportEvent event;
   public final boolean immediate;
   public final BusinessReportManager target;

   public ReportEventTask( BusinessReportManager managerForThis,  ReportEvent event, boolean immediate,  IRTask.Priority priority) {
      // The task name "addReportEvent" and the given priority go to the base task.
      super("addReportEvent", priority);
      this.target = managerForThis;
      this.event = event;
      this.immediate = immediate;
   }

   @Override
   public final void run() {
      BusinessReportManager manager = this.target;
      a_2 reportTask = manager.getFlushTask();
      Handler handler = manager.getHandler();
      ReportEvent reportEvent = this.event;
      String uuid = reportEvent.eventUuid;
      // Storage is keyed by eventUuid, so a later event with the same uuid replaces the earlier
      // saved text.
      manager.getStorage().putString(uuid, reportEvent.toJson().toString());
      if (this.immediate) {
         // The pending copy is removed before the new post, so at most one queued instance of the
         // flush task remains.
         handler.removeCallbacks(reportTask);
         handler.post(reportTask);
         return;
      }
      manager.rescheduleFlush();
   }
}
