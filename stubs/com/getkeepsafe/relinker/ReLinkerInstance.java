// Stand-in for ReLinker's loader instance (com.getkeepsafe.relinker, not on the registries served
// here): its log, which the APK library lookup writes to; lines go to logcat.
package com.getkeepsafe.relinker;

import android.util.Log;
import java.util.Locale;

public class ReLinkerInstance {
    public void log(String format, Object... args) {
        Log.d("ReLinker", String.format(Locale.US, format, args));
    }
}
