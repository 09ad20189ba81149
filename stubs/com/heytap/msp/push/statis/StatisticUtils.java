// Stand-in for the OPPO / HeyTap push SDK (com.heytap.msp.push.statis.StatisticUtils): message
// statistics go to the HeyTap push service, another program; here they are kept in `reported`
// (event id -> messages), where a test or the driver reads them.
package com.heytap.msp.push.statis;

import android.content.Context;
import com.heytap.msp.push.mode.DataMessage;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StatisticUtils {
    public static final List<Map<String, List<DataMessage>>> reported = new CopyOnWriteArrayList<>();

    private StatisticUtils() {}

    public static boolean statisticEvent(Context context, Map<String, List<DataMessage>> events) {
        if (context == null || events == null || events.isEmpty()) {
            return false;
        }
        reported.add(events);
        return true;
    }
}
