// Stand-in for the Turing device-risk servers (the maker's, a device-risk service), settings
// turing.server, obdarel.report.server (= <url>/report) and obdarel.pri.report.server
// (= <url>/pri/report): a plain stand-in that lets the SDK's code run. A token is handed out only as
// the user gives it in data/turing/token.json ({"token", "secret", "interval", "flags", "meta",
// "deviceId"}); without that file a token request is refused (code -30001) and a registration gets
// its record with result code 1. POST /token: the request is kept in out/turing/. POST /report
// (domestic): the envelope is opened with the session key it carries (one that does not open it:
// status 2, a fresh session), the batch kept, and each registration (command 10001) answered with
// the device id; other commands get no record. POST /pri/report (overseas): the session key is
// sealed with an RSA key whose private half is not here, so the envelope is kept as it came after its
// key request is checked, and the registration is answered, unencrypted, with the token.
package server;

import com.obdarel.sdk.pri_mini.BlobMessage;
import com.obdarel.sdk.pri_mini.CodecUtil;
import com.obdarel.sdk.pri_mini.ContainerMessage;
import com.obdarel.sdk.pri_mini.Interceptor;
import com.obdarel.sdk.pri_mini.KeyRequest;
import com.obdarel.sdk.pri_mini.ProtoMessage;
import com.obdarel.sdk.pri_mini.ProtoReader;
import com.obdarel.sdk.pri_mini.SecurityEnvelope;
import com.tencent.obdarel.sdk.base.BatchRequest;
import com.tencent.obdarel.sdk.base.ConstantStrings;
import com.tencent.obdarel.sdk.base.DefaultCallback;
import com.tencent.obdarel.sdk.base.JceInputStream;
import com.tencent.obdarel.sdk.base.JceOutputStream;
import com.tencent.obdarel.sdk.base.JceStruct;
import com.tencent.obdarel.sdk.base.ListMessage;
import com.tencent.obdarel.sdk.base.RecordItem;
import com.tencent.obdarel.sdk.base.RequestItem;
import com.tencent.obdarel.sdk.base.ResponseBody;
import com.tencent.obdarel.sdk.base.ResponseStatus;
import com.tencent.obdarel.sdk.base.StoreHolder;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public final class TuringServer extends StandInServer {
    /** The registration command, and its answer's. */
    private static final int REGISTER = 10001;

    /** The domestic envelope's header at tag 0: 1 at tag 2 when the body is not compressed. */
    public static final class Header extends JceStruct {
        int uncompressed;
        @Override public void readFrom(JceInputStream in) { uncompressed = in.readInt(0, 2, false); }
        @Override public void writeTo(JceOutputStream out) { }
    }

    /** The overseas envelope's header at tag 0. */
    public static final class ProtoHeader extends ProtoMessage {
        @Override public void readFields(ProtoReader r) { r.readString(3, false); }
    }

    public TuringServer(File dataRoot, File outRoot) throws IOException {
        super("turing", dataRoot, outRoot);
    }

    @Override
    protected Reply answer(Exchange request) throws Exception {
        switch (request.path) {
            case "/token": {
                keep("token-request.json", request.body);
                JSONObject token = dataJson("token.json");
                if (token == null) return json(new JSONObject().put("code", -30001).put("msg", "no token given"));
                JSONObject reply = new JSONObject().put("code", 0);
                for (String k : new String[] {"token", "secret", "interval", "flags", "meta"}) {
                    if (token.has(k)) reply.put(k, token.get(k));
                }
                return json(reply);
            }
            case "/report": return report(request.body);
            case "/pri/report": return overseas(request.body);
            default: return text(404, "");
        }
    }

    private Reply report(byte[] envelope) throws Exception {
        JceInputStream in = new JceInputStream(envelope);
        Header header = (Header) in.readStruct(new Header(), 0, true);
        byte[] sessionKey = (byte[]) in.readObject(new byte[0], 1, false);
        byte[] sealed = (byte[]) in.readObject(new byte[0], 2, false);
        ResponseBody body = new ResponseBody();
        body.status = new ResponseStatus();
        byte[] raw = sessionKey == null || sealed == null ? null : StoreHolder.decrypt(sealed, sessionKey);
        if (raw != null && header.uncompressed == 0) raw = StoreHolder.decompress(raw);
        BatchRequest batch = raw == null ? null : (BatchRequest) ConstantStrings.decodeStruct(raw, new BatchRequest());
        if (batch == null) {
            body.status.code = 2;
            return bytes(ConstantStrings.encodeStruct(body));
        }
        keep("report.jce", raw);
        JSONObject token = dataJson("token.json");
        ListMessage records = new ListMessage();
        records.items = new ArrayList<>();
        for (RequestItem item : batch.items == null ? List.<RequestItem>of() : batch.items) {
            if (item.command != REGISTER) continue;
            RecordItem record = new RecordItem();
            record.command = REGISTER;
            DefaultCallback ack = new DefaultCallback();
            ack.deviceId = token == null ? "" : token.optString("deviceId");
            record.resultCode = ack.deviceId.isEmpty() ? 1 : 0;
            record.payload = ConstantStrings.encodeStruct(ack);
            records.items.add(record);
        }
        body.payload = StoreHolder.encrypt(StoreHolder.compress(ConstantStrings.encodeStruct(records)), sessionKey);
        return bytes(ConstantStrings.encodeStruct(body));
    }

    private Reply overseas(byte[] envelope) throws Exception {
        ProtoReader in = new ProtoReader(envelope);
        in.readStruct(new ProtoHeader(), 0, true);
        KeyRequest key = (KeyRequest) CodecUtil.parseMessage(in.readBytes(1, false), new KeyRequest());
        byte[] sealed = in.readBytes(2, false);
        BlobMessage blob = new BlobMessage();
        blob.header = new BlobMessage.Header();
        if (key == null || key.keyId == null || key.keyId.isEmpty() || key.encryptedKey == null
                || key.encryptedKey.length == 0 || sealed == null) {
            blob.header.code = 2;
            return bytes(CodecUtil.encodeMessage(blob));
        }
        keep("pri-report.bin", envelope);
        JSONObject token = dataJson("token.json");
        Interceptor reply = new Interceptor();
        reply.token = token == null ? "" : token.optString("token");
        SecurityEnvelope item = new SecurityEnvelope();
        item.kind = REGISTER;
        item.status = reply.token.isEmpty() ? 1 : 0;
        item.payload = CodecUtil.encodeMessage(reply);
        ContainerMessage container = new ContainerMessage();
        container.items = new ArrayList<>(List.of(item));
        blob.header.kind = 3; // neither encrypted nor compressed
        blob.trailer = CodecUtil.encodeMessage(container);
        return bytes(CodecUtil.encodeMessage(blob));
    }
}
