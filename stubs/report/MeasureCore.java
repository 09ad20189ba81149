// Stand-in for the RAFT measure SDK's uploader (the maker's, not served; R8 moved it to `report`):
// its config and the collect-then-report step of one run (app/task/BackgroundTask kind 9). No
// measure server here: what would be reported is logged.
package report;

import android.content.Context;
import com.tencent.raft.measure.config.RAFTComConfig;
import com.tencent.raft.measure.log.RLog;

public class MeasureCore {
    public final RAFTComConfig config;
    public String collected;

    public MeasureCore(RAFTComConfig config) { this.config = config; }

    public static void collect(MeasureCore uploader, Context context, RAFTComConfig config) {
        uploader.collected = context.getPackageName();
    }

    public static void report(MeasureCore uploader, Context context, RAFTComConfig config) {
        RLog.d("MeasureCore", "report " + uploader.collected, null);
    }
}
