// Stand-in for the microphone maker's firmware cloud (not reachable here), setting
// insta360.firmware.baseUrl (= <url>). Devices and their firmware come from
// data/firmware/devices.json ({"<serial>": {"secret": "<16/24/32 bytes>", "version", "notes",
// "updateTime", "file": "<file in data/firmware/>"}}). POST /app/appDownload/openapi/getApp
// {"appid", "timestmp", "encrypt"}: the credential (Base64 of IV + AES/CBC of {"sn","timestamp"}
// under the device's secret) is opened and checked against appid and timestmp (older than 5 minutes:
// 16005; unknown device or a credential that does not open: 2); the answer names the file, its url
// here and its MD5, computed from the file. GET /firmware/<file>: the file.
package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONArray;
import org.json.JSONObject;

public final class FirmwareServer extends StandInServer {
    public FirmwareServer(File dataRoot, File outRoot) throws IOException {
        super("firmware", dataRoot, outRoot);
    }

    @Override
    protected Reply answer(Exchange request) throws Exception {
        if (request.path.startsWith("/firmware/")) {
            File file = dataFile(request.path.substring("/firmware/".length()));
            return file == null ? text(404, "") : bytes(Files.readAllBytes(file.toPath()));
        }
        if (!request.path.equals("/app/appDownload/openapi/getApp")) return text(404, "");
        JSONObject body = new JSONObject(request.text());
        JSONObject devices = dataJson("devices.json");
        JSONObject device = devices == null ? null : devices.optJSONObject(body.optString("appid"));
        JSONObject credential;
        try {
            byte[] sealed = Base64.getDecoder().decode(body.getString("encrypt"));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(utf8(device.getString("secret")), "AES"),
                    new IvParameterSpec(sealed, 0, 16));
            credential = new JSONObject(new String(cipher.doFinal(Arrays.copyOfRange(sealed, 16, sealed.length)),
                    StandardCharsets.UTF_8));
        } catch (Exception e) {
            return json(new JSONObject().put("code", 2).put("msg", "bad request"));
        }
        long timestamp = credential.optLong("timestamp");
        if (!body.optString("appid").equals(credential.optString("sn")) || timestamp != body.optLong("timestmp")) {
            return json(new JSONObject().put("code", 2).put("msg", "bad request"));
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - timestamp) > 300) {
            return json(new JSONObject().put("code", 16005).put("msg", "encrypt expired"));
        }
        File file = dataFile(device.getString("file"));
        if (file == null) return json(new JSONObject().put("code", 0).put("data", new JSONObject().put("firmwares", new JSONArray())));
        JSONObject firmware = new JSONObject().put("version", device.optString("version"))
                .put("firmwareContent", device.optString("notes")).put("downloadUrl", url() + "/firmware/" + file.getName())
                .put("fileMd5", hex(md5(Files.readAllBytes(file.toPath())))).put("updateTime", device.optLong("updateTime"));
        return json(new JSONObject().put("code", 0).put("data", new JSONObject().put("firmwares", new JSONArray().put(firmware))));
    }
}
