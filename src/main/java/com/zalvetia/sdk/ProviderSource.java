/*
 * Contract for a source that checks availability and supplies one string value.
 */
package com.zalvetia.sdk;

import android.content.Context;

public interface ProviderSource {

    boolean isProviderAvailable(Context context);

    boolean isSupported(Context context);

    String getValue(Context context);
}
