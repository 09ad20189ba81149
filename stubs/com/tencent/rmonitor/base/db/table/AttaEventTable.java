// Stand-in for RMonitor's AttaEventTable database table (Tencent's, not served): its name; nothing is stored
// on the host.
package com.tencent.rmonitor.base.db.table;

public class AttaEventTable {
    public final String name = "AttaEventTable";
}
