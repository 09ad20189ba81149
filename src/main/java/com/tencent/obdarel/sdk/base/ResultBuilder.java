package com.tencent.obdarel.sdk.base;

/**
 * The fields a ResultData is made from.
 */
public final class ResultBuilder {
    public int code;
    public byte[] data;
    public int resultCode;
    public int subCode;
}
