/*
 * Holds device details that the kind-0 DownloadMessageCodec sends as a map after type byte 128.
 */
package download;

import java.util.Map;

public final class DeviceInfoMessage {

    public String appVersion;

    public Map<String, Object> customParams;

    public String customServerUrl;

    public String deviceId;

    public Boolean isDebugPackage;
}
