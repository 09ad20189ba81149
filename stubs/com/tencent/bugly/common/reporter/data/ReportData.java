// Stand-in for Bugly's report record (Tencent's, not served): the report JSON with its kind and
// the id of its row in the report cache.
package com.tencent.bugly.common.reporter.data;

import org.json.JSONObject;

public class ReportData {
    private final int dbId;
    private final String reportType;
    private final JSONObject params;
    private String uin = "";
    private int plugin;
    public final java.util.List<String> files = new java.util.ArrayList<>();

    /** A report of a user (uin) and plugin, not yet stored (dbId 0). */
    public ReportData(String uin, int plugin, String reportType, JSONObject params) {
        this(0, reportType, params);
        this.uin = uin;
        this.plugin = plugin;
    }

    public void addFile(String path, boolean deleteAfterUpload, boolean isZip) {
        files.add(path);
    }

    public String getUin() {
        return uin;
    }

    public ReportData(int dbId, String reportType, JSONObject params) {
        this.dbId = dbId;
        this.reportType = reportType;
        this.params = params;
    }

    public int getDbId() {
        return dbId;
    }

    public String getReportType() {
        return reportType;
    }

    public JSONObject getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "ReportData{dbId=" + dbId + ", type=" + reportType + "}";
    }
}
