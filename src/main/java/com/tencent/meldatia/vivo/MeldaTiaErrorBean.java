package com.tencent.meldatia.vivo;

/** The outcome of a vendor token request: code 0 carries the token as the message. */
public class MeldaTiaErrorBean {
    private long code;
    private String message;

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public void setErrorCode(long code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
