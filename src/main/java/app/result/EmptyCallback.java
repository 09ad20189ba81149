package app.result;

import app.insta360.bridge.ResultSink;

/** A reply sink that drops the reply (the permission query MicPlugin's initialize starts). */
public final class EmptyCallback implements ResultSink {
    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onError(String code, String message, Object details) {
    }
}
