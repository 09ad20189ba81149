/*
 * Sends HTTPS requests off the main thread and reports each outcome through a callback posted to
 * the main thread. The public get and post methods go through enqueue, which submits doRequest to
 * a shared four-thread pool. doRequest opens the connection, sets headers and any POST body, reads
 * the response body or error body, and hands the result to notifySuccess or notifyFailure. Those
 * two post to a handler bound to the main looper, so callback delivery always goes through the
 * main thread's message queue. One lazily created instance owns both the pool and the handler.
 */
package com.tencent.qcloud.tim.push.components;

import network.NetworkHelper;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tim.push.MeldaTiaCallback;
import com.tencent.qcloud.tim.push.utils.TIMPushLog;
import com.tencent.qcloud.tim.push.utils.TIMPushUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

/**
 * Lightweight HTTPS client: runs requests on a thread pool and delivers
 * results to the callback on the main thread.
 */
public class HttpClient {

    private static final String LOG_TAG = "HttpClient";

    /**
     * A connect or read that runs past 15 seconds throws, and doRequest reports that through the
     * general exception path with code 800017.
     */
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 15000;

    /**
     * volatile so that the double-checked locking in getInstance never publishes a partly
     * constructed client to another thread.
     */
    private static volatile HttpClient instance;

    /**
     * At most four requests run at the same time; further submissions wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        // The outer check skips the lock once the instance exists; the inner check, made under the
        // lock, stops two threads that both saw null from each creating a client.
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public void get(String url, Map<String, String> headers, MeldaTiaCallback callback) {
        enqueue("GET", url, headers, null, callback);
    }

    public void post(String url, Map<String, String> headers, String body, MeldaTiaCallback callback) {
        enqueue("POST", url, headers, body, callback);
    }

    private void enqueue(String method, String url, Map<String, String> headers, String body, MeldaTiaCallback callback) {
        // Returns at once, so the caller learns the result only through the callback. The argument
        // order changes here: doRequest takes the URL before the method.
        executor.submit(() -> doRequest(url, method, headers, body, callback));
    }

    /**
     * Public, so it can also be called directly; the network I/O then runs on the calling thread,
     * but the result still goes to the callback through the main handler.
     */
    public void doRequest(String url, String method, Map<String, String> headers, String body, MeldaTiaCallback callback) {
        HttpsURLConnection conn = null;
        try {
            // If the returned connection is not an HttpsURLConnection, the cast throws
            // ClassCastException, which the catch below reports as 800017.
            conn = (HttpsURLConnection) NetworkHelper.openConnection(new URL(url));
            conn.setRequestMethod(method);
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setDoInput(true);

            // Headers are set before the body; for a POST with a body, the Content-Type set below
            // replaces any Content-Type the caller supplied.
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // A GET, or a POST whose body is null, sends no body and sets no Content-Type.
            if ("POST".equals(method) && body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // try-with-resources closes the writer and stream before the response code is
                // read.
                try (OutputStream os = conn.getOutputStream();
                     BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8))) {
                    writer.write(body);
                    writer.flush();
                }
            }

            int responseCode = conn.getResponseCode();
            // Only codes from 200 through 299 count as success; any other code goes to the error
            // branch, with the HTTP status passed on as the error code.
            if (responseCode >= 200 && responseCode < 300) {
                String response = readStream(conn.getInputStream());
                notifySuccess(response, callback);
            } else {
                // getErrorStream can return null, for example when the server sent no body;
                // readStream turns that into an empty message.
                String errorResponse = readStream(conn.getErrorStream());
                TIMPushLog.e(LOG_TAG, "Request error code: " + responseCode + ", message: " + errorResponse);
                notifyFailure(responseCode, errorResponse, null, callback);
            }
        } catch (Exception e) {
            // The exception's toString is appended straight after the URL with no separator
            // between them.
            String errorMsg = "Request exception for URL: " + url + e;
            TIMPushLog.e(LOG_TAG, errorMsg);
            notifyFailure(800017, errorMsg, null, callback);
        } finally {
            // disconnect runs on every path, including after an exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Null input gives an empty string. Lines are joined without their line breaks, so a body of
     * "a\nb" comes back as "ab".
     */
    private String readStream(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return "";
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        }
    }

    /**
     * The callback is not called on this worker thread; it runs later on the main thread, in the
     * order the runnables were posted.
     */
    private void notifySuccess(String response, MeldaTiaCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TIMPushUtils.callbackOnSuccess(callback, response);
            }
        });
    }

    private void notifyFailure(int code, String message, Object data, MeldaTiaCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TIMPushUtils.callbackOnError(callback, code, message, data);
            }
        });
    }
}
