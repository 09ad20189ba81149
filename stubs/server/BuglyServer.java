// Stand-in for the Bugly report servers (the maker's, not reachable here), settings bugly.domain
// (= <url>) and bugly.atta.url (= <url>/kv). POST /v1/<app id>/upload-json?appid=&md5= (the body's
// MD5) and /v1/<app id>/upload-file?appid=&md5= (the MD5 of the report JSON in the X-Report-Json
// header; the body is the file): the MD5 and the app id are checked, the report (and file) kept in
// out/bugly/. POST /kv: the events kept. POST /report (a gzipped JSON report): kept, and answered
// with whether its kind "<base_type>/<sub_type>" is in data/bugly/blocked.json ({"blocked": [...]}).
package server;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import org.json.JSONArray;
import org.json.JSONObject;

public final class BuglyServer extends StandInServer {
    public BuglyServer(File dataRoot, File outRoot) throws IOException {
        super("bugly", dataRoot, outRoot);
    }

    @Override
    protected Reply answer(Exchange request) throws Exception {
        String[] parts = request.path.split("/");
        if (parts.length == 4 && parts[1].equals("v1") && parts[3].startsWith("upload-")) {
            boolean file = parts[3].equals("upload-file");
            String json = file ? request.header("X-Report-Json") : request.text();
            if (json == null || !parts[2].equals(request.query.get("appid"))
                    || !hex(md5(utf8(json))).equals(request.query.get("md5"))) {
                return text(400, "bad md5");
            }
            File kept = keep(parts[3] + ".json", utf8(json));
            if (file) keepAs(kept.getName().replace(".json", ".zip"), request.body);
            return json(new JSONObject().put("code", 0));
        }
        if (request.path.equals("/kv")) {
            keep("kv.txt", request.body);
            return text(200, "");
        }
        if (request.path.equals("/report")) {
            byte[] body = "gzip".equals(request.header("Content-Encoding"))
                    ? new GZIPInputStream(new ByteArrayInputStream(request.body)).readAllBytes() : request.body;
            JSONObject report = new JSONObject(new String(body, "UTF-8"));
            keep("report.json", body);
            String kind = report.optString("base_type") + "/" + report.optString("sub_type");
            JSONObject blocked = dataJson("blocked.json");
            JSONArray list = blocked == null ? new JSONArray() : blocked.optJSONArray("blocked");
            boolean block = false;
            for (int i = 0; list != null && i < list.length(); i++) block |= kind.equals(list.getString(i));
            return json(new JSONObject().put("code", 0).put("blocked", block));
        }
        return text(404, "");
    }
}
