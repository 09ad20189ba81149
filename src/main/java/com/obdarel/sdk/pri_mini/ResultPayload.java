package com.obdarel.sdk.pri_mini;

/**
 * The fields a Candidate is made from.
 */
public final class ResultPayload {
    public int code;
    public byte[] payload;
    public int sequence;
    public int status;
}
