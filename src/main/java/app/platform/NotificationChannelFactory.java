/*
 * Static one-line helpers, each wrapping a single Android platform call, so callers reach those
 * APIs through this class.
 */
package app.platform;

import android.app.FragmentManager;
import android.app.NotificationChannel;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.AudioFocusRequest;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.view.Window;

import com.tencent.rmonitor.common.lifecycle.fragment.AndroidOFragmentLifecycleAdapter;

public abstract class NotificationChannelFactory {
    public static NotificationChannel createNotificationChannel(String channelId, String name) {
        // Importance is fixed at 4 for every channel made here.
        return new NotificationChannel(channelId, name, 4);
    }

    public static ColorSpace srgbColorSpace() {
        // Looks up the predefined sRGB space by name.
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static AudioFocusRequest.Builder newAudioFocusBuilder(int gain) {
        return new AudioFocusRequest.Builder(gain);
    }

    public static void registerFragmentCallbacks(FragmentManager fragmentManager, AndroidOFragmentLifecycleAdapter androidOFragmentLifecycleAdapter) {
        // true also reports lifecycle events of nested child fragments.
        fragmentManager.registerFragmentLifecycleCallbacks(androidOFragmentLifecycleAdapter, true);
    }

    public static void setColorMode(Configuration configuration, int mode) {
        // Writes the field directly; the mode value is not checked.
        configuration.colorMode = mode;
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static void requestNetworkTimed(ConnectivityManager connectivityManager, NetworkRequest networkRequest, ConnectivityManager.NetworkCallback networkCallback) {
        // If no matching network is found within 5000 ms, the callback's onUnavailable is invoked.
        connectivityManager.requestNetwork(networkRequest, networkCallback, 5000);
    }

    public static void setWindowColorMode(Window window) {
        // Always requests color mode 1, whatever the current mode.
        window.setColorMode(1);
    }
}
