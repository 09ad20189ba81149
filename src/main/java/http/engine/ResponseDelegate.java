/*
 * Presents a call's response through Response in two shapes chosen by kind. Kind 0 copies status,
 * version, times and headers from an existing Response and serves the body from a byte array; kind
 * 1 adapts a raw ResponseData. The content and body fields swap roles between shapes, so
 * getContent and getChannel read different fields per kind, while every other getter returns the
 * same field in both branches.
 */
package http.engine;

import broadcast.BroadcastSender;
import coroutines.CoroutineContextType;
import dates.Timestamp;
import jobs.RequestTask;
import protocol.HeaderValues;
import http.Headers;
import http.HttpProtocolVersion;
import protocol.StatusCode;
import request.ResponseData;
import response.Response;

import io.ktor.utils.io.k_2;
import io.ktor.utils.io.o_2;
import io.ktor.utils.io.p;

public final class ResponseDelegate extends Response {
    public final int kind;
    public final HttpCall owner;
    public final Timestamp requestTime;
    public final Timestamp responseTime;
    public final CoroutineContextType context;
    /**
     * Kind 0: the Headers from the origin's getContent; kind 1: the byte channel.
     */
    public final Object content;
    /**
     * Kind 0: the channel built from the byte array; kind 1: the origin's headers.
     */
    public final Object body;
    /**
     * Holds the status code in spite of its name; getHeaders returns it.
     */
    public final StatusCode headers;
    public final HttpProtocolVersion version;

    @Override
    public Headers getContent() {
        switch (this.kind) {
            case 0:
                return (Headers) this.content;
            default:
                return (HeaderValues) this.body;
        }
    }

    /**
     * Kind 0 casts owner to ByteArrayResponse, which holds because only the constructor taking a
     * ByteArrayResponse sets kind 0.
     */
    @Override
    public HttpCall getCallContext() {
        switch (this.kind) {
            case 0:
                return (ByteArrayResponse) this.owner;
            default:
                return this.owner;
        }
    }

    @Override
    public p getChannel() {
        switch (this.kind) {
            case 0:
                return (k_2) this.body;
            default:
                return (p) this.content;
        }
    }

    @Override
    public Timestamp getRequestTime() {
        switch (this.kind) {
            case 0:
                return this.requestTime;
            default:
                return this.requestTime;
        }
    }

    @Override
    public Timestamp getResponseTime() {
        switch (this.kind) {
            case 0:
                return this.responseTime;
            default:
                return this.responseTime;
        }
    }

    @Override
    public StatusCode getHeaders() {
        switch (this.kind) {
            case 0:
                return this.headers;
            default:
                return this.headers;
        }
    }

    @Override
    public HttpProtocolVersion getVersion() {
        switch (this.kind) {
            case 0:
                return this.version;
            default:
                return this.version;
        }
    }

    @Override
    public CoroutineContextType getCoroutineContext() {
        switch (this.kind) {
            case 0:
                return this.context;
            default:
                return this.context;
        }
    }

    /**
     * Builds the kind 0 shape for ByteArrayResponse; the coroutine context is the origin's plus a
     * new RequestTask(null) element, and the body channel is rebuilt from the bytes.
     */
    public ResponseDelegate(ByteArrayResponse owner, byte[] body, Response originResponse) {
        super();
        this.kind = 0;
        this.owner = owner;
        RequestTask callContext = new RequestTask(null);
        this.headers = originResponse.getHeaders();
        this.version = originResponse.getVersion();
        this.requestTime = originResponse.getRequestTime();
        this.responseTime = originResponse.getResponseTime();
        this.content = originResponse.getContent();
        this.context = originResponse.getCoroutineContext().plus(callContext);
        this.body = BroadcastSender.fromBytes(body);
    }

    /**
     * Builds the kind 1 shape; the origin's body becomes the channel only when it is a p,
     * otherwise the value from o_2.b takes its place.
     */
    public ResponseDelegate(HttpCall owner, ResponseData origin) {
        super();
        this.kind = 1;
        this.owner = owner;
        this.context = origin.callContext;
        this.headers = origin.statusCode;
        this.version = origin.version;
        this.requestTime = origin.requestTime;
        this.responseTime = origin.responseTime;
        Object originBody = origin.body;
        p it = originBody instanceof p ? (p) originBody : null;
        if (it == null) {
            it = (p) o_2.b.getValue();
        }
        this.content = it;
        this.body = origin.headers;
    }
}
