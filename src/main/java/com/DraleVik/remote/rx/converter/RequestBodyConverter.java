/*
 * Turns any request value into a UTF-8 JSON body by calling toString. The value must therefore not
 * be null, and it must print itself as JSON.
 */
package com.DraleVik.remote.rx.converter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * Sends a request body as the JSON text of its value (a JSONObject from RequestJson).
 */
public class RequestBodyConverter<T> implements Converter<T, RequestBody> {

    /**
     * Parsed once and reused for every body.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public RequestBody convert(T value) throws IOException {
        return RequestBody.create(MEDIA_TYPE, value.toString());
    }
}
