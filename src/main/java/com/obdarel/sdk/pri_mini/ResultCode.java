/*
 * Immutable six-field result; fromStatus fills in level 100, id -1, an empty detail, category -1
 * and extra -2.
 */
package com.obdarel.sdk.pri_mini;

public final class ResultCode {
    public final int status;
    public final int level;
    public final long id;
    public final String detail;
    public final int category;
    public final int extra;


    public ResultCode(int status, int level, long id, String detail, int category,
               int extra) {
        this.status = status;
        this.level = level;
        this.id = id;
        this.detail = detail;
        this.category = category;
        this.extra = extra;
    }

    public static ResultCode fromStatus(int status) {
        return new ResultCode(status, 100, -1, "", -1, -2);
    }

    @Override
    public final String toString() {
        // Category comes before detail here: fromStatus(5) prints "5_100_-1_-1__-2", where the
        // double underscore is the empty detail.
        return status + "_" + level + "_" + id + "_" + category
                + "_" + detail + "_" + extra;
    }
}
