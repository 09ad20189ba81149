/*
 * Decodes bytes received from BinaryCallback into a string and passes it to onDecoded. The charset
 * is always utf-8, since only the public constructor reaches the private one, and a decoding
 * failure goes to onError.
 */
package com.zalvetia.sdk;

import java.io.UnsupportedEncodingException;

public abstract class TextDecodingHandler extends BinaryCallback {
    private String encoding;

    private TextDecodingHandler(String charsetName) {
        this.encoding = charsetName;
    }

    public TextDecodingHandler() {
        this("utf-8");
    }

    @Override
    public void onBytes(byte[] bytes) {
        try {
            onDecoded(new String(bytes, this.encoding));
        } catch (UnsupportedEncodingException e) {
            onError(e.toString(), e.getClass().getSimpleName());
        }
    }

    public abstract void onDecoded(String str);
}
