/*
 * Each ProtoRequest carries one encoded protobuf message as a binary POST body, plus one adapter
 * for the answer type. parseNetworkResponse turns the raw answer bytes into T. Any failure there
 * becomes a ParseError, which goes to the error listener. Only a decoded value reaches
 * deliverResponse and the success listener.
 */
package com.sigmob.sdk.base.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

/**
 * Posts a protobuf message and decodes the protobuf answer.
 */
class ProtoRequest<T> extends SigmobBaseRequest<T> {
    private final byte[] body;
    private final ProtoAdapter<T> adapter;
    private final Response.Listener<T> listener;

    ProtoRequest(String url, Message<?, ?> message, ProtoAdapter<T> adapter, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, Method.POST, errorListener);
        // The message is encoded once here, so getBody returns the same bytes on every retry.
        this.body = message.encode();
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "application/octet-stream";
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Throwable is caught, not just IOException, so bad bytes of any kind end in a
            // ParseError instead of escaping the parse.
            return Response.success(adapter.decode(response.data), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Throwable e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
