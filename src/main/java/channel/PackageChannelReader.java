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
}
