// Stand-in for androidx.window.extensions' WindowExtensions (supplied by the device's platform at run
// time, not served here): the vendor API level the embedding version check reads.
package androidx.window.extensions;

public interface WindowExtensions {
    int getVendorApiLevel();
}
