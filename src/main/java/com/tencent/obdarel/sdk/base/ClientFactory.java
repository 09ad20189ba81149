/*
 * One-method interface that builds a StringHolder from an Android Context.
 */
package com.tencent.obdarel.sdk.base;

import android.content.Context;

public interface ClientFactory {

    StringHolder createClient(Context context);
}
