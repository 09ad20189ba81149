package evtatix.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import com.tencent.callenia.app.DartDriver;
import com.tencent.callenia.app.MainActivity;
import org.robolectric.Robolectric;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.LogServer;
import server.StandInServer;
import server.TestData;

/**
 * evtatix_apm: the diagnose SDK (CylaZa) collects, packs and uploads log files to a local server.
 * The app starts as it does on a device (manifest, MainActivity, GeneratedPluginRegistrant).
 */
@RunWith(RobolectricTestRunner.class)
public class EvtaTixApmPluginTest {
    private static final String CH = "evtatix_apm";
    private File data;
    private LogServer server;
    private DartDriver dart;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        data = TestData.folder("cylaza/apps.json", "{\"app-1\": {\"key\": \"key-1\"}}");
        server = new LogServer(data, TestData.out(data));
        System.setProperty("cylaza.cgi.host", server.url() + "/");
        System.setProperty("cylaza.report.url", server.url() + "/kv");
        ctx = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = new DartDriver(activity.getFlutterEngine());
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private DartDriver.Reply await(DartDriver.Reply reply) throws InterruptedException {
        for (int i = 0; i < 400 && !reply.replied; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return reply;
    }

    private String initDiagnose(File logDir) {
        Object ok = dart.call(CH, "init_native_diagnose_sdk", args("app_id", "app-1", "app_key", "key-1",
                "log_path", logDir.getAbsolutePath(), "pub_key", "PUBKEY", "user_id", "user-42")).value;
        assertEquals(true, ok);
        return "user-42";
    }

    @Test
    public void uploadsLogFilesToCos() throws Exception {
        File logDir = new File(ctx.getFilesDir(), "xlog");
        logDir.mkdirs();
        Files.write(new File(logDir, "app.xlog").toPath(), "log line".getBytes());
        File extra = new File(ctx.getFilesDir(), "extra.txt");
        Files.write(extra.toPath(), "extra file".getBytes());

        // Before the SDK is up an upload is refused.
        assertEquals(false, dart.call(CH, "native_diagnose_upload_log_files",
                args("log_files", Arrays.asList(extra.getAbsolutePath()))).value);

        initDiagnose(logDir);
        DartDriver.Reply up = await(dart.call(CH, "native_diagnose_upload_log_files",
                args("summary", "crash at start", "log_files", Arrays.asList(extra.getAbsolutePath()))));
        assertEquals(true, up.value);

        // The zip reached the bucket under TDOSLog_<time>_<guid prefix>_<n>.zip, with the extra file.
        File[] objects = TestData.kept(data, "cylaza/cos");
        assertEquals(1, objects.length);
        String key = objects[0].getName();
        assertTrue(key, key.startsWith("TDOSLog_") && key.contains("_user-_") && key.endsWith(".zip"));
        List<String> entries = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Files.readAllBytes(objects[0].toPath())))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) entries.add(e.getName());
        }
        assertTrue(entries.toString(), entries.contains("extra.txt"));
        // The diagnose logger (AdapterLogger, the SDK's log source) adds the hash of the public key.
        assertTrue(entries.toString(), entries.contains("tdoslog_pubkey_hash.txt"));

        // Start and finish were reported; the finish names the object and the key hash.
        List<JSONObject> status = requests("UpdateLogUploadStatus");
        JSONObject start = status.get(0);
        JSONObject finish = status.get(status.size() - 1);
        assertEquals(1, start.getInt("upload_status"));
        assertEquals("crash at start", start.getJSONObject("auto_log_info").getString("summary"));
        assertEquals(2, finish.getInt("upload_status"));
        assertEquals(server.url() + "/cos/" + key, finish.getString("cos_url"));
        assertEquals(crypto.CryptoUtil.encode(crypto.CryptoUtil.hash("PUBKEY")), finish.getString("encrypted_version"));
        assertEquals("user-42", finish.getJSONObject("client_info").getString("guid"));
    }

    @Test
    public void refusedStartFailsTheUpload() throws Exception {
        TestData.put(data, "cylaza/apps.json", "{\"app-1\": {\"key\": \"key-1\", \"uploadLimit\": 0}}"); // label limited
        File logDir = new File(ctx.getFilesDir(), "xlog");
        logDir.mkdirs();
        File extra = new File(ctx.getFilesDir(), "a.txt");
        Files.write(extra.toPath(), "a".getBytes());
        initDiagnose(logDir);
        DartDriver.Reply up = await(dart.call(CH, "native_diagnose_upload_log_files",
                args("log_files", Arrays.asList(extra.getAbsolutePath()))));
        assertEquals(false, up.value);
        assertEquals(0, TestData.kept(data, "cylaza/cos").length);
        // No file list, no upload.
        assertEquals(false, dart.call(CH, "native_diagnose_upload_log_files", args("summary", "x")).value);
    }

    @Test
    public void unreadableStartReplyFailsTheUpload() throws Exception {
        // The log-config server answers the start with an empty page, not JSON: Dart is told it failed.
        System.setProperty("cylaza.cgi.host", server.url() + "/gone/");
        File extra = new File(ctx.getFilesDir(), "c.txt");
        Files.write(extra.toPath(), "c".getBytes());
        initDiagnose(new File(ctx.getFilesDir(), "xlog"));
        DartDriver.Reply up = await(dart.call(CH, "native_diagnose_upload_log_files",
                args("log_files", Arrays.asList(extra.getAbsolutePath()))));
        assertTrue(up.replied);
        assertEquals(false, up.value);
    }

    @Test
    public void uploadAskedByBroadcastGoesUp() throws Exception {
        // Another process of the app asks the host for an upload: DiagReceiver, registered by init.
        initDiagnose(new File(ctx.getFilesDir(), "xlog"));
        File extra = new File(ctx.getFilesDir(), "b.txt");
        Files.write(extra.toPath(), "b".getBytes());
        JSONObject task = new JSONObject().put("uploadType", 3).put("summary", "asked by broadcast")
                .put("sizeLimit", Long.MAX_VALUE).put("extraPathList", new org.json.JSONArray().put(extra.getAbsolutePath()));
        ctx.sendBroadcast(new android.content.Intent("com.tencent.tddiag.ACTION_UPLOAD_LOG").setPackage(ctx.getPackageName())
                .putExtra("task", task.toString()), ctx.getPackageName() + ".permission.TDOS_DIAGNOSE_BROADCAST");
        for (int i = 0; i < 400 && TestData.kept(data, "cylaza/cos").length == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(1, TestData.kept(data, "cylaza/cos").length);
        assertEquals("asked by broadcast", requests("UpdateLogUploadStatus").get(0).getJSONObject("auto_log_info").getString("summary"));
    }

    /** The bodies of the CGI requests whose path ends with [method]. */
    private List<JSONObject> requests(String method) {
        List<JSONObject> found = new ArrayList<>();
        for (StandInServer.Exchange e : server.received) {
            try {
                if (e.path.endsWith(method)) found.add(new JSONObject(e.text()));
            } catch (org.json.JSONException x) {
                throw new IllegalStateException(x);
            }
        }
        return found;
    }

    private long configRequestsFor(String guid) {
        return requests("GetLogConfig").stream()
                .filter(r -> guid.equals(r.optJSONObject("client_info") == null ? null : r.optJSONObject("client_info").optString("guid")))
                .count();
    }

    private void initAs(String userId) {
        assertEquals(true, dart.call(CH, "init_native_diagnose_sdk", args("app_id", "app-1", "app_key", "key-1",
                "log_path", new File(ctx.getFilesDir(), "xlog").getAbsolutePath(), "user_id", userId)).value);
    }

    @Test
    public void logConfigIsAskedForOnceAnInterval() throws Exception {
        // A user's log config is fetched (signed; no stored version yet) and its version and next
        // check time are kept: the same user again within the server's interval asks for nothing.
        initAs("cfg-1");
        android.content.SharedPreferences prefs = ctx.getSharedPreferences("cylaza_config", 0);
        for (int i = 0; i < 400 && !prefs.contains("next_check_cfg-1"); i++) Thread.sleep(25);
        assertEquals(1, configRequestsFor("cfg-1"));
        assertEquals("0", requests("GetLogConfig").get(0).getString("version"));
        assertEquals("7", prefs.getString("version_cfg-1", null));

        dart.call(CH, "update_user_id", args("user_id", "cfg-2"));
        dart.call(CH, "update_user_id", args("user_id", "cfg-1"));
        for (int i = 0; i < 400 && configRequestsFor("cfg-2") == 0; i++) Thread.sleep(25);
        assertEquals(1, configRequestsFor("cfg-2"));
        Thread.sleep(300);
        assertEquals(1, configRequestsFor("cfg-1"));
    }

    @Test
    public void initRules() {
        // Missing key: refused. Crash SDK: once only.
        assertEquals(false, dart.call(CH, "init_native_diagnose_sdk", args("app_id", "a")).value);
        assertEquals(true, dart.call(CH, "init_native_crash_sdk", args("app_id", "a", "app_key", "k", "user_id", "u1")).value);
        assertEquals(false, dart.call(CH, "init_native_crash_sdk", args("app_id", "a", "app_key", "k")).value);
        assertEquals(true, dart.call(CH, "update_user_id", args("user_id", "u2")).value);
        assertEquals("u2", com.tencent.bugly.library.Bugly.settings().userId);
        assertEquals(0L, ((Number) dart.call(CH, "get_last_enter_flutter_timestamp", null).value).longValue());
        assertTrue(dart.call(CH, "no_such_method", null).notImplemented);
    }
}
