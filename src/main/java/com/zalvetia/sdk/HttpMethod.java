/*
 * Lists the two request methods, GET and POST.
 */
package com.zalvetia.sdk;

public enum HttpMethod {
    GET,
    POST;

    private HttpMethod() {
    }
}
