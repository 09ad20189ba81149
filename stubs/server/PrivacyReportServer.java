// Stand-in for the qmethod privacy monitor's report server (the maker's, not reachable here),
// setting qmethod.report.host (= <url>/report). POST /report: a JSON report with its product_id,
// base_type and sub_type; the Base64 "Body" and "Resource" are decoded, and the report is kept in
// out/qmethod/<base_type>-<sub_type>-NNN.json (a report it cannot read: 400; one it cannot keep: 500).
package server;

import java.io.File;
import java.io.IOException;
import java.util.Base64;
import org.json.JSONObject;

public final class PrivacyReportServer extends StandInServer {
    public PrivacyReportServer(File dataRoot, File outRoot) throws IOException {
        super("qmethod", dataRoot, outRoot);
    }

    @Override
    protected Reply answer(Exchange request) throws Exception {
        if (!request.path.equals("/report")) return text(404, "");
        JSONObject report;
        try {
            report = new JSONObject(request.text());
            for (String part : new String[] {"Body", "Resource"}) {
                if (report.has(part)) report.put(part, new String(Base64.getDecoder().decode(report.getString(part)), "UTF-8"));
            }
        } catch (Exception e) {
            return text(400, e.toString());
        }
        if (report.optString("product_id").isEmpty() || report.optString("base_type").isEmpty()) {
            return text(400, "no product or type");
        }
        keep(report.getString("base_type") + "-" + report.optString("sub_type") + ".json", utf8(report.toString(2)));
        return text(200, "");
    }
}
