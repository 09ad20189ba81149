/*
 * Wraps a call whose body has already been read fully into a byte array, rebuilding its request
 * and response around those bytes so the body can be read again from memory; isClosed always
 * reports true.
 */
package http.engine;

import broadcast.BroadcastSender;
import client.Client;
import request.Request;
import response.Response;

public final class ByteArrayResponse extends HttpCall {
    public final boolean flushed;
    public final byte[] body;

    @Override
    public boolean isClosed() {
        return this.flushed;
    }

    @Override
    public Object readBody() {
        return BroadcastSender.fromBytes(this.body);
    }

    public ByteArrayResponse(Client call, Request requestData, Response responseData, byte[] body) {
        super(call);
        this.body = body;
        this.request = new DelegatingRequest(this, requestData, 0);
        this.response = new ResponseDelegate(this, body, responseData);
        this.flushed = true;
    }
}
