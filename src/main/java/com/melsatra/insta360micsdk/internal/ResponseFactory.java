/*
 * Wraps a response code, body and parse context into a GeneralCommandData without examining any of
 * them.
 */
package com.melsatra.insta360micsdk.internal;

public final class ResponseFactory {

    public static GeneralCommandData createResponse(int responseCode, byte[] body, ParseContext ctx) {
        return new GeneralCommandData(responseCode, body, ctx);
    }
}
