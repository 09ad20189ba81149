// Stand-in for the Beacon report server (the maker's, not reachable here), setting
// callenia.beacon.server (= <url>/beacon). POST /beacon: an upload {"appKey", "appVersion", "model",
// "events": [...]} is kept in out/beacon/upload-NNN.json; one without an app key or events: 400.
package server;

import java.io.File;
import java.io.IOException;
import org.json.JSONObject;

public final class BeaconServer extends StandInServer {
    public BeaconServer(File dataRoot, File outRoot) throws IOException {
        super("beacon", dataRoot, outRoot);
    }

    @Override
    protected Reply answer(Exchange request) throws Exception {
        if (!request.path.equals("/beacon")) return text(404, "");
        JSONObject upload = new JSONObject(request.text());
        if (upload.optString("appKey").isEmpty() || upload.optJSONArray("events") == null) {
            return text(400, "no app key or events");
        }
        keep("upload.json", utf8(upload.toString(2)));
        return text(200, "");
    }
}
