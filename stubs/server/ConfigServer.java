// Stand-in for the GarlaRia remote-config server and its resource hub (the maker's, not reachable
// here), settings garlaria.server and galderel.server. From data/garlaria/:
//   apps.json             {"<app id>": "<app key>"}: the apps it knows; requests are checked with the key
//   configs/<app id>.json {"version": n, "configs": [{"key", "value", "switch"}], "boostConfigs": [...],
//                          "dashboardConfigs": [...], "tasks": {"<task id>": "<resource id>"}}
//   res/<id>/<version>.<ext>  a resource's files; the highest version is served, its size and MD5 (and,
//                          for a zip, each entry's MD5) computed here; <version>.json adds or replaces
//                          fields of its config; <old>-<version>.patch is offered as a patch from old.
// POST /v1/config/pull (headers AppId, Timestamp, Signature = hex HmacSHA256(appId + timestamp + body,
// app key)): the items of the keys asked (none: every item of the app); a key that is no item is
// looked up as a resource. POST /v1/config/task (sign = md5(appId$uuid$timestamp$garlaria<key>)): the
// tasks' resource items. POST /v1/report/business (sign = md5(dev_id$seconds$count$garlaria<key>)) and
// /v1/report: kept in out/garlaria/. GET /res/<id>/<file>: the file. A request that fails its check is
// refused (code 1001; a report: HTTP 403).
package server;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigServer extends StandInServer {
    private static final Pattern VERSION = Pattern.compile("(\\d+)\\.(\\w+)");
    private static final String[] LISTS = {"configs", "boostConfigs", "dashboardConfigs"};

    public ConfigServer(File dataRoot, File outRoot) throws IOException {
        super("garlaria", dataRoot, outRoot);
    }

    @Override
    protected Reply answer(Exchange request) throws Exception {
        switch (request.path) {
            case "/v1/config/pull": return pull(request);
            case "/v1/config/task": return task(request);
            case "/v1/report/business": return report(request);
            case "/v1/report":
                keep("error-report.json", request.body);
                return json(new JSONObject().put("code", 0));
            default:
                File file = request.path.startsWith("/res/") ? dataFile(request.path.substring(1)) : null;
                return file == null ? text(404, "") : bytes(Files.readAllBytes(file.toPath()));
        }
    }

    private String key(String appId) throws Exception {
        JSONObject apps = dataJson("apps.json");
        return apps == null || appId == null ? null : apps.optString(appId, null);
    }

    private static JSONObject refused() throws Exception {
        return new JSONObject().put("code", 1001).put("msg", "unknown app or bad signature");
    }

    private Reply pull(Exchange request) throws Exception {
        String appId = request.header("AppId");
        String key = key(appId);
        if (key == null || !hex(hmac("HmacSHA256", utf8(key), appId + request.header("Timestamp") + request.text()))
                .equals(request.header("Signature"))) {
            return json(refused());
        }
        JSONArray keys = new JSONObject(request.text()).optJSONArray("keys");
        JSONObject app = dataJson("configs/" + appId + ".json");
        if (app == null) app = new JSONObject();
        JSONObject answer = new JSONObject().put("code", 0).put("msg", "").put("version", app.optLong("version"));
        JSONArray found = new JSONArray();
        for (String list : LISTS) {
            JSONArray items = app.optJSONArray(list);
            JSONArray picked = new JSONArray();
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (keys == null || keys.length() == 0 || contains(keys, item.getString("key"))) {
                    picked.put(item);
                    found.put(item.getString("key"));
                }
            }
            answer.put(list, picked);
        }
        for (int i = 0; keys != null && i < keys.length(); i++) {
            JSONObject res = contains(found, keys.getString(i)) ? null : resource(keys.getString(i));
            if (res != null) answer.getJSONArray("configs").put(res);
        }
        return json(answer);
    }

    private Reply task(Exchange request) throws Exception {
        JSONObject body = new JSONObject(request.text());
        String appId = body.optString("appId");
        String key = key(appId);
        if (key == null || !hex(md5(utf8(appId + "$" + body.optString("uuid") + "$" + body.optLong("timestamp")
                + "$garlaria" + key))).equals(body.optString("sign"))) {
            return json(refused());
        }
        JSONObject app = dataJson("configs/" + appId + ".json");
        JSONObject tasks = app == null ? null : app.optJSONObject("tasks");
        JSONObject configs = new JSONObject();
        JSONArray ids = body.optJSONArray("taskIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            String id = String.valueOf(ids.getLong(i));
            JSONObject res = tasks == null || !tasks.has(id) ? null : resource(tasks.getString(id));
            if (res != null) configs.put(id, res);
        }
        return json(new JSONObject().put("code", 0).put("taskIDConfig", configs));
    }

    private Reply report(Exchange request) throws Exception {
        JSONObject body = new JSONObject(request.text());
        JSONObject base = body.getJSONObject("base_info");
        String key = key(base.optString("app_id"));
        String signed = base.optString("dev_id") + "$" + base.optLong("client_time") / 1000 + "$"
                + body.getJSONArray("msg_list").length() + "$garlaria" + key;
        if (key == null || !hex(md5(utf8(signed))).equals(base.optString("sign"))) {
            return new Reply(403, "application/json", utf8(refused().toString()));
        }
        keep("business-report.json", request.body);
        return json(new JSONObject().put("code", 0));
    }

    /** The config item of resource [id]: its latest file in res/<id>/, or null. */
    private JSONObject resource(String id) throws Exception {
        File dir = new File(data, "res/" + id);
        File[] files = dir.listFiles();
        File latest = null;
        long version = -1;
        for (File f : files == null ? new File[0] : files) {
            Matcher m = VERSION.matcher(f.getName());
            if (m.matches() && !m.group(2).equals("json") && !m.group(2).equals("patch")
                    && Long.parseLong(m.group(1)) > version) {
                version = Long.parseLong(m.group(1));
                latest = f;
            }
        }
        if (latest == null) return null;
        byte[] content = Files.readAllBytes(latest.toPath());
        JSONObject config = new JSONObject().put("id", id).put("version", version).put("size", content.length)
                .put("md5", hex(md5(content))).put("url", url() + "/res/" + id + "/" + latest.getName());
        if (latest.getName().endsWith(".zip")) {
            JSONObject entries = new JSONObject();
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(content))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    if (!e.isDirectory()) entries.put(e.getName(), hex(md5(zip.readAllBytes())));
                }
            }
            config.put("unzipped_files", entries);
        }
        JSONArray diffs = new JSONArray();
        for (File f : files) {
            Matcher m = Pattern.compile("(\\d+)-" + version + "\\.patch").matcher(f.getName());
            if (!m.matches()) continue;
            byte[] patch = Files.readAllBytes(f.toPath());
            File old = new File(dir, m.group(1) + latest.getName().substring(latest.getName().indexOf('.')));
            diffs.put(new JSONObject().put("version", Long.parseLong(m.group(1))).put("size", patch.length)
                    .put("md5", hex(md5(patch))).put("url", url() + "/res/" + id + "/" + f.getName())
                    .put("old_md5", old.isFile() ? hex(md5(Files.readAllBytes(old.toPath()))) : ""));
        }
        if (diffs.length() > 0) config.put("diff_info", diffs);
        JSONObject extra = dataJson("res/" + id + "/" + version + ".json");
        for (Iterator<String> k = extra == null ? null : extra.keys(); k != null && k.hasNext(); ) {
            String name = k.next();
            config.put(name, extra.get(name));
        }
        return new JSONObject().put("key", id).put("value", config.toString());
    }

    private static boolean contains(JSONArray array, String value) throws Exception {
        for (int i = 0; i < array.length(); i++) if (value.equals(array.getString(i))) return true;
        return false;
    }
}
