/*
 * Holds the integer resource id for app_name in a nested string class, mirroring the R.string
 * layout.
 */
package com.tencent.raft.measure;

public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class string {

        private string() {
        }

        public static int app_name = 2131689795;
    }
}
