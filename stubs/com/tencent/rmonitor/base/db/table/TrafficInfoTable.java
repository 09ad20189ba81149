// Stand-in for RMonitor's TrafficInfoTable database table (Tencent's, not served): its name; nothing is stored
// on the host.
package com.tencent.rmonitor.base.db.table;

public class TrafficInfoTable {
    public final String name = "TrafficInfoTable";
}
