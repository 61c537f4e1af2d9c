/*
 * Turns any object into JSON text, using a fresh Gson instance on every call.
 */
package com.sigmob.sdk.base.common.serialization;

import com.google.gson.Gson;

/**
 * Writes an object as JSON text.
 */
public class ObjectSerializer {

    public static String serialize(Object object) {
        return new Gson().toJson(object);
    }
}
