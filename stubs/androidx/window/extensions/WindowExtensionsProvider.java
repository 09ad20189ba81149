// Stand-in for androidx.window.extensions' WindowExtensionsProvider (supplied by the device's platform at
// run time, not served here). It behaves as the platform's stub does on a device without window
// extensions: getWindowExtensions() throws UnsupportedOperationException, so the embedding version
// check reports 0 ("Stub Extension").
package androidx.window.extensions;

public class WindowExtensionsProvider {
    private WindowExtensionsProvider() {
    }

    public static WindowExtensions getWindowExtensions() {
        throw new UnsupportedOperationException("Stub, no window extensions on this device");
    }
}
