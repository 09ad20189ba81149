package com.obdarel.sdk.pri_mini;

/**
 * The outcome of an overseas request: code 0 with the reply payload, or a failure code (negative
 * codes of DeviceReportHandler, or -14 with the server's sequence and status).
 */
public final class Candidate {
    public final int code;
    public final byte[] payload;
    public final int sequence;
    public final int status;

    public Candidate(ResultPayload result) {
        this.code = result.code;
        this.payload = result.payload;
        this.sequence = result.sequence;
        this.status = result.status;
    }

    public static Candidate failure(int code) {
        ResultPayload result = new ResultPayload();
        result.code = code;
        return new Candidate(result);
    }
}
