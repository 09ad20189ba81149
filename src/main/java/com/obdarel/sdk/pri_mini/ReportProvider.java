package com.obdarel.sdk.pri_mini;

import android.content.Context;

/**
 * Builds one ResponseData for the given context.
 */
public interface ReportProvider {
    ResponseData build(Context context);
}
