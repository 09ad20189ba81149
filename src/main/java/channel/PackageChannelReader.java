package channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The distribution channel the package was built for: the "CHANNEL" meta-data of the application
 * in the manifest; "" when the package names none.
 */
public final class PackageChannelReader {
    public static final String META_DATA_KEY = "CHANNEL";

    private PackageChannelReader() {
    }

    public static String getChannel(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        Bundle metaData = info.metaData;
        Object value = metaData == null ? null : metaData.get(META_DATA_KEY);
        return value == null ? "" : String.valueOf(value);
    }

    /** The bytes of a hex text (okio's hex reading; KeepAliveUtils.deriveRootKey's key parts). */
    public static byte[] decode(String hex) {
        return okio.ByteString.decodeHex(hex).toByteArray();
    }

    /** Rejects a zip entry name or target path that climbs out of its folder ("../"). */
    public static void checkPath(String path) throws Exception {
        if (path != null && (path.contains("../") || path.contains("..\\"))) {
            throw new Exception("Unsecure zip entry path: " + path);
        }
    }
}
