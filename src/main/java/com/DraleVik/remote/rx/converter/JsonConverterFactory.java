/*
 * Retrofit converter factory. Every response type is read through a Gson TypeAdapter wrapped in
 * JsonResponseConverter, and every request body goes through RequestBodyConverter whatever its
 * type. String conversion falls back to Retrofit's default. Both public factory methods end in the
 * private constructor, which rejects a null Gson.
 */
package com.DraleVik.remote.rx.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The type parameter T is not used by any member.
 */
public final class JsonConverterFactory<T> extends Converter.Factory {

    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static JsonConverterFactory createDefault() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static JsonConverterFactory create(Gson gson) {
        return new JsonConverterFactory(gson);
    }

    private String pendingTag = null;
    private Gson gson;

    private JsonConverterFactory() {
    }

    private JsonConverterFactory(Gson gson) {
        this();
        // A null Gson fails here at construction, rather than on the first response.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        // The adapter is resolved from the type Retrofit asks to produce, so one factory serves
        // every response model.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonResponseConverter(gson, adapter);
    }

    @Override
    public Converter<?, String> stringConverter(Type type,
                                                Annotation[] annotations, Retrofit retrofit) {
        return super.stringConverter(type, annotations, retrofit);
    }


    @Override
    public Converter<?, RequestBody> requestBodyConverter(
            Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        // Every parameter type and annotation set gets the same converter.
        return new RequestBodyConverter<>();
    }
}
