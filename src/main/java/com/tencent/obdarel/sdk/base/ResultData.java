package com.tencent.obdarel.sdk.base;

/**
 * The outcome of a request: code 0 with the reply data, or a failure status (negative codes of
 * DeviceInfoHandler, or -14 with the server's result and sub code).
 */
public final class ResultData {
    public final int code;
    public final byte[] data;
    public final int resultCode;
    public final int subCode;

    public ResultData(ResultBuilder builder) {
        this.code = builder.code;
        this.data = builder.data;
        this.resultCode = builder.resultCode;
        this.subCode = builder.subCode;
    }

    public static ResultData ofStatus(int code) {
        ResultBuilder builder = new ResultBuilder();
        builder.code = code;
        return new ResultData(builder);
    }
}
