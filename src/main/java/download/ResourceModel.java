/*
 * Describes a downloaded resource and converts it to and from the string-keyed map that
 * DownloadMessageCodec carries. toMap writes eight fields under their own names and fromMap reads
 * the same keys back, so a new field must be added to both. A key missing from the map leaves its
 * field null.
 */
package download;

import java.util.HashMap;
import java.util.Map;

public final class ResourceModel {

    public String fileExtra;

    public String localPath;

    public String originLocalPath;

    public String resId;

    public String resMd5;

    public Long resSize;

    public Long resVersion;

    public String taskId;

    public static final ResourceModel fromMap(Map<String, ? extends Object> map) {
        Long resSize;
        Long resVersion;
        ResourceModel resourceModel = new ResourceModel();
        resourceModel.resId = (String) map.get("resId");
        Object obj = map.get("resVersion");
        // resSize starts as null and is replaced only when the map has a value for it.
        resSize = null;
        if (obj == null) {
            resVersion = null;
        } else {
            // Integer or Long is widened to long, so Integer 3 becomes 3L; any other number type
            // throws ClassCastException.
            long version = obj instanceof Integer ? ((Number) obj).intValue() : ((Long) obj).longValue();
            resVersion = Long.valueOf(version);
        }
        resourceModel.resVersion = resVersion;
        Object obj2 = map.get("resSize");
        if (obj2 != null) {
            // Same widening as resVersion, e.g. Long 4096 stays 4096L.
            long size = obj2 instanceof Integer ? ((Number) obj2).intValue() : ((Long) obj2).longValue();
            resSize = Long.valueOf(size);
        }
        resourceModel.resSize = resSize;
        resourceModel.resMd5 = (String) map.get("resMd5");
        resourceModel.taskId = (String) map.get("taskId");
        resourceModel.localPath = (String) map.get("localPath");
        resourceModel.originLocalPath = (String) map.get("originLocalPath");
        resourceModel.fileExtra = (String) map.get("fileExtra");
        return resourceModel;
    }

    /**
     * Builds a new map each call, so changing the result does not touch this model; null fields
     * are written as null entries.
     */
    public final HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("resId", this.resId);
        map.put("resVersion", this.resVersion);
        map.put("resSize", this.resSize);
        map.put("resMd5", this.resMd5);
        map.put("taskId", this.taskId);
        map.put("localPath", this.localPath);
        map.put("originLocalPath", this.originLocalPath);
        map.put("fileExtra", this.fileExtra);
        return map;
    }
}
