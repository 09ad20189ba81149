/*
 * Implements Request by forwarding every getter to a wrapped request; both switch branches make
 * the same call, so kind has no effect on any result.
 */
package http.engine;

import attributes.AttributeStore;
import coroutines.CoroutineContextType;
import protocol.ButtonDataBuilder;
import http.Headers;
import protocol.RequestMethod;
import request.Request;

public final class DelegatingRequest implements Request {
    public final int kind;
    /**
     * The request whose body, attributes, coroutine context, method and URL are all returned
     * unchanged.
     */
    public final Request delegate;

    @Override
    public Headers getBody() {
        switch (this.kind) {
            case 0:
                return this.delegate.getBody();
            default:
                return this.delegate.getBody();
        }
    }

    @Override
    public AttributeStore getAttributes() {
        switch (this.kind) {
            case 0:
                return this.delegate.getAttributes();
            default:
                return this.delegate.getAttributes();
        }
    }

    @Override
    public CoroutineContextType getCoroutineContext() {
        switch (this.kind) {
            case 0:
                return this.delegate.getCoroutineContext();
            default:
                return this.delegate.getCoroutineContext();
        }
    }

    @Override
    public RequestMethod getMethod() {
        switch (this.kind) {
            case 0:
                return this.delegate.getMethod();
            default:
                return this.delegate.getMethod();
        }
    }

    @Override
    public ButtonDataBuilder getUrl() {
        switch (this.kind) {
            case 0:
                return this.delegate.getUrl();
            default:
                return this.delegate.getUrl();
        }
    }

    /**
     * owner is accepted but not stored; kind is kept only for the switches, and ByteArrayResponse
     * passes 0.
     */
    public DelegatingRequest(HttpCall owner, Request delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }
}
