package vendor;

import android.os.Build;

/**
 * Device makers whose OAID service InitTask knows, in its scan order (the ordinal selects the
 * provider); a type is available when the device's manufacturer or brand names it.
 */
public enum VendorType {
    COOLPAD("coolpad"),
    NUBIA("nubia"),
    MEIZU("meizu"),
    HUAWEI("huawei"),
    SAMSUNG("samsung"),
    VIVO("vivo"),
    ASUS("asus"),
    LENOVO("lenovo", "motorola"),
    OPPO("oppo", "realme", "oneplus"),
    XIAOMI("xiaomi", "redmi", "blackshark"),
    ZTE("zte", "freeme", "ssui"),
    HONOR("honor"),
    UNSUPPORTED();

    private final String[] names;

    VendorType(String... names) {
        this.names = names;
    }

    public boolean isAvailable() {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }
}
