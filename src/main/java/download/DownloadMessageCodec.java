/*
 * Extends Flutter's StandardMessageCodec so custom message objects travel as one type byte
 * followed by a map. Instances with kind 0 handle DeviceInfoMessage under byte 128, and any other
 * kind handles ErrorInfo (128), DownloadResult (129) and ResourceModel (130). writeValue writes
 * the tag and then calls itself on a map of the fields, and readValueOfType reads that map back
 * and rebuilds the object. Values neither side claims fall through to the standard codec. Both
 * ends must use the same kind, because byte 128 stands for a different type in each.
 */
package download;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.StandardMessageCodec;

public final class DownloadMessageCodec extends StandardMessageCodec {

    /**
     * Codec for device info messages, with kind 0.
     */
    public static final DownloadMessageCodec DEVICE = new DownloadMessageCodec(0);

    /**
     * Codec for ErrorInfo, DownloadResult and ResourceModel messages.
     */
    public static final DownloadMessageCodec DOWNLOAD = new DownloadMessageCodec(1);

    // 0 encodes device info messages, any other value encodes download messages
    public final int kind;

    public DownloadMessageCodec(int kind) {
        this.kind = kind;
    }

    /**
     * Reads the value that follows a type byte; kind decides which custom tags are recognized
     * before the standard codec takes over.
     */
    @Override
    public Object readValueOfType(byte type, ByteBuffer byteBuffer) {
        switch (this.kind) {
            case 0:
                // (byte) 128 is -128, the tag writeValue writes for DeviceInfoMessage; any other
                // tag is a standard type.
                if (type != ((byte) 128)) {
                    return super.readValueOfType(type, byteBuffer);
                }
                // The payload after the tag is a standard map; a missing key leaves its field
                // null, and a value of the wrong type throws ClassCastException at the cast.
                Map deviceMap = (Map) readValue(byteBuffer);
                DeviceInfoMessage deviceInfo = new DeviceInfoMessage();
                deviceInfo.deviceId = (String) deviceMap.get("deviceId");
                deviceInfo.appVersion = (String) deviceMap.get("appVersion");
                deviceInfo.customServerUrl = (String) deviceMap.get("customServerUrl");
                deviceInfo.isDebugPackage = (Boolean) deviceMap.get("isDebugPackage");
                deviceInfo.customParams = (Map) deviceMap.get("customParams");
                return deviceInfo;
            default:
                switch (type) {
                    // Byte.MIN_VALUE is -128, the signed form of tag 128 written for ErrorInfo.
                    case Byte.MIN_VALUE:
                        return ErrorInfo.fromMap((Map) readValue(byteBuffer));
                    // -127 is tag 129 read as a signed byte; its nested resModel and error entries
                    // are plain maps, not tagged values.
                    case -127:
                        Map map = (Map) readValue(byteBuffer);
                        DownloadResult downloadResult = new DownloadResult();
                        downloadResult.isSuccess = (Boolean) map.get("isSuccess");
                        Object obj = map.get("resModel");
                        // writeValue stores resModel.toMap() inside the outer map, so it comes
                        // back as a map and must be rebuilt with fromMap.
                        downloadResult.resModel = obj == null ? null : ResourceModel.fromMap((Map) obj);
                        Object obj2 = map.get("error");
                        downloadResult.error = obj2 != null ? ErrorInfo.fromMap((Map) obj2) : null;
                        return downloadResult;
                    // -126 is tag 130, a ResourceModel map.
                    case -126:
                        return ResourceModel.fromMap((Map) readValue(byteBuffer));
                    default:
                        return super.readValueOfType(type, byteBuffer);
                }
        }
    }

    /**
     * Writes a tag byte and then the object's fields as a HashMap; the recursive writeValue call
     * finds no custom type and lets the standard codec encode the map.
     */
    @Override
    public void writeValue(ByteArrayOutputStream byteArrayOutputStream, Object obj) {
        switch (this.kind) {
            case 0:
                if (obj instanceof DeviceInfoMessage) {
                    // ByteArrayOutputStream.write keeps only the low eight bits, so 128 is read
                    // back as byte -128.
                    byteArrayOutputStream.write(128);
                    DeviceInfoMessage deviceInfo = (DeviceInfoMessage) obj;
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("deviceId", deviceInfo.deviceId);
                    map.put("appVersion", deviceInfo.appVersion);
                    map.put("customServerUrl", deviceInfo.customServerUrl);
                    map.put("isDebugPackage", deviceInfo.isDebugPackage);
                    map.put("customParams", deviceInfo.customParams);
                    writeValue(byteArrayOutputStream, map);
                    return;
                }
                // Anything else, including the maps built above, is encoded by the standard codec.
                super.writeValue(byteArrayOutputStream, obj);
                return;
            default:
                if (obj instanceof ErrorInfo) {
                    // Same tag 128 as DeviceInfoMessage in the other kind, so a reader of the
                    // wrong kind would decode the map as the wrong type.
                    byteArrayOutputStream.write(128);
                    ErrorInfo errorInfo = (ErrorInfo) obj;
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", errorInfo.code);
                    map.put("msg", errorInfo.msg);
                    writeValue(byteArrayOutputStream, map);
                    return;
                }
                if (obj instanceof DownloadResult) {
                    // Tag 129 is read back as -127.
                    byteArrayOutputStream.write(129);
                    DownloadResult downloadResult = (DownloadResult) obj;
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("isSuccess", downloadResult.isSuccess);
                    ResourceModel resModel = downloadResult.resModel;
                    // The error is written as a plain code/msg map rather than a tagged ErrorInfo,
                    // which matches the reader calling ErrorInfo.fromMap on the nested map.
                    HashMap<String, Object> errorMap = null;
                    map.put("resModel", resModel == null ? null : resModel.toMap());
                    ErrorInfo error = downloadResult.error;
                    if (error != null) {
                        errorMap = new HashMap<>();
                        errorMap.put("code", error.code);
                        errorMap.put("msg", error.msg);
                    }
                    // A null error stays null in the map, and the reader then leaves
                    // DownloadResult.error null.
                    map.put("error", errorMap);
                    writeValue(byteArrayOutputStream, map);
                    return;
                } else if (obj instanceof ResourceModel) {
                    // Tag 130 is read back as -126.
                    byteArrayOutputStream.write(130);
                    writeValue(byteArrayOutputStream, ((ResourceModel) obj).toMap());
                    return;
                } else {
                    // Standard types are encoded by the base codec.
                    super.writeValue(byteArrayOutputStream, obj);
                    return;
                }
        }
    }
}
