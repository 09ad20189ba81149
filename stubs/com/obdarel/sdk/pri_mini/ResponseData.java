// Stand-in for the overseas risk SDK (the maker's, not served): the reply one ReportProvider builds (BoundServiceIdProvider
// makes it from the id it got); no member of it is read, so it keeps only that text.
package com.obdarel.sdk.pri_mini;

public final class ResponseData {
    public final String value;

    public ResponseData(String value) {
        this.value = value;
    }
}
