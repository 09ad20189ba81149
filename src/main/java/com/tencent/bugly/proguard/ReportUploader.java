/*
 * Uploads one JSON report over HTTP as a gzip-compressed body and keeps the parsed JSON reply. The
 * constructor reads base_type, sub_type and client_identify from the report, and request() checks
 * the type pair against ReportBlockList first, only logging when it is blocked. Otherwise the
 * report is recorded with ReportManager, a connection is opened with gzip and JSON headers, and
 * the body is sent. A reply below 400 is parsed into response, and a code of 0 feeds
 * ReportBlockList so it can update its list for the pair. Any thrown failure clears response.
 */
package com.tencent.bugly.proguard;

import com.tencent.bugly.common.reporter.upload.QAPMUpload;
import com.tencent.bugly.common.utils.FileUtil;
import com.tencent.qmethod.pandoraex.monitor.GzipOutputStreamMonitor;
import com.tencent.rmonitor.common.logger.Logger;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

public class ReportUploader extends QAPMUpload {
    public static final String LOG_TAG = "CrashReport";
    public final String baseType;
    public final String clientIdentify;
    public final JSONObject reportData;
    /**
     * Set only when a reply below 400 parses as JSON; cleared to null when any step throws.
     */
    public JSONObject response = null;
    public final String subType;

    public ReportUploader(URL url, JSONObject reportData) {
        super(url);
        this.reportData = reportData;
        // With a null report all three type fields stay null and request() does nothing.
        if (reportData != null) {
            String baseTypeTmp = null;
            String subTypeTmp = null;
            String identifyTmp = null;
            try {
                // Missing keys give the stated default instead of an error; if a call throws,
                // values not yet read stay null.
                baseTypeTmp = reportData.optString("base_type", "");
                subTypeTmp = reportData.optString("sub_type", "");
                identifyTmp = reportData.optString("client_identify", "");
            } catch (Throwable e) {
            }
            this.baseType = baseTypeTmp;
            this.subType = subTypeTmp;
            this.clientIdentify = identifyTmp;
            return;
        }
        this.baseType = null;
        this.subType = null;
        this.clientIdentify = null;
    }

    public JSONObject getResponse() {
        return this.response;
    }

    @Override // com.tencent.bugly.common.reporter.upload.QAPMUpload
    public void request() {
        if (this.reportData != null) {
            // A blocked type pair is only logged together with the client identify, so the report
            // is neither recorded nor sent.
            if (ReportBlockList.isBlocked(this.baseType, this.subType)) {
                StringBuilder builder = new StringBuilder();
                builder.append("block report with {baseType:");
                builder.append(this.baseType);
                builder.append(", subType:");
                builder.append(this.subType);
                builder.append(", clientIdentify:");
                Logger.INSTANCE.w("CrashReport", ReportLogFormatter.concat(builder, this.clientIdentify, "}"));
                return;
            }
            // Recorded before connecting, so it is recorded even if the send later fails.
            ReportManager.getInstance().recordReport(this.reportData);
            HashMap<String, String> headers = new HashMap<>();
            addHeaders(headers);
            HttpURLConnection connection = null;
            try {
                HttpURLConnection newConnection = connectionBuilder(headers, 30000, 30000);
                connection = newConnection;
                // A null connection skips sending and leaves response as it was.
                if (newConnection != null) {
                    DataOutputStream baos = new DataOutputStream(connection.getOutputStream());
                    GzipOutputStreamMonitor gzipOutput = new GzipOutputStreamMonitor(baos);
                    gzipOutput.write(this.reportData.toString().getBytes());
                    // The gzip data must be finished before the status is read so the server gets
                    // the whole body.
                    gzipOutput.finish();
                    // For 400 and above the error body is logged and response keeps its previous
                    // value.
                    if (connection.getResponseCode() >= 400) {
                        Logger.INSTANCE.w("CrashReport", FileUtil.readStream(new BufferedInputStream(connection.getErrorStream()), 8192));
                    } else {
                        BufferedInputStream bis = new BufferedInputStream(connection.getInputStream());
                        String res = FileUtil.readStream(bis, 8192);
                        JSONObject responseJson = new JSONObject(res);
                        this.response = responseJson;
                        // optInt returns 0 when code is missing, so a reply without a code also
                        // updates the block list.
                        if (responseJson.optInt("code") == 0) {
                            ReportBlockList.updateBlockList(this.baseType, this.subType, this.response);
                        }
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Throwable e) {
                try {
                    e.printStackTrace();
                    this.response = null;
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Throwable inner) {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    throw inner;
                }
            }
        }
    }

    /**
     * Marks the body as gzip-compressed JSON, matching how request() writes it.
     */
    public final void addHeaders(HashMap<String, String> extraHeaders) {
        extraHeaders.put("Content-Encoding", "gzip");
        extraHeaders.put("Content-Type", "application/json");
    }
}
