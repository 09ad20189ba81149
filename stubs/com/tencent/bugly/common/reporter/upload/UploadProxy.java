// Stand-in for Bugly's report sender (Tencent's, not served): posts a report's JSON, or its
// first file as a multipart-free octet stream with the JSON in a header, to the given url;
// getMD5Params gives the query (app id and the body's MD5) that the url is completed with.
package com.tencent.bugly.common.reporter.upload;

import android.content.Context;
import com.tencent.bugly.common.reporter.IReporter;
import com.tencent.bugly.common.reporter.data.ReportData;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

public class UploadProxy {
    private final String appId;

    public UploadProxy(Context context, String appId) {
        this.appId = appId;
    }

    public String getMD5Params(ReportData data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data.getParams().toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) hex.append(String.format("%02x", b));
            return "?appid=" + appId + "&md5=" + hex;
        } catch (Exception e) {
            return "?appid=" + appId;
        }
    }

    public void reportJson(ReportData data, String url, IReporter.ReportCallback callback) {
        send(url, "application/json", data.getParams().toString().getBytes(StandardCharsets.UTF_8), null, data, callback);
    }

    public void reportFile(ReportData data, String url, IReporter.ReportCallback callback) {
        try {
            byte[] file = Files.readAllBytes(new java.io.File(data.files.get(0)).toPath());
            send(url, "application/octet-stream", file, data.getParams().toString(), data, callback);
        } catch (Exception e) {
            if (callback != null) callback.onFailure(-1, e.toString(), data.getDbId(), 0);
        }
    }

    private void send(String url, String type, byte[] body, String json, ReportData data, IReporter.ReportCallback callback) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            if (json != null) c.setRequestProperty("X-Report-Json", json);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            int code = c.getResponseCode();
            if (callback != null) {
                if (code < 400) callback.onSuccess(data.getDbId(), c.getContentLength());
                else callback.onFailure(code, c.getResponseMessage(), data.getDbId(), 0);
            }
        } catch (Exception e) {
            if (callback != null) callback.onFailure(-1, e.toString(), data.getDbId(), 0);
        } finally {
            if (c != null) c.disconnect();
        }
    }
}
