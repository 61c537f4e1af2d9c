/*
 * Reads a response body into the target type with a lenient Gson reader. An empty body that fails
 * to parse becomes a fixed fallback object whose Msg is "unknown error:3". readString collects
 * whatever text a reader has ready, and convert is the untyped entry point Retrofit calls.
 */
package com.DraleVik.remote.rx.converter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class JsonResponseConverter<T> implements Converter {

    private TypeAdapter<T> adapter;
    private Gson gson;

    JsonResponseConverter() {
    }

    JsonResponseConverter(Gson gson, TypeAdapter<T> adapter) {
        this.adapter = adapter;
        this.gson = gson;
    }

    public T read(ResponseBody value) throws IOException {
        JsonReader jr = gson.newJsonReader(value.charStream());
        // Lenient mode also accepts relaxed JSON, such as unquoted names and single-quoted
        // strings.
        jr.setLenient(true);
        T result = null;
        try {
            result = adapter.read(jr);
        } catch (JsonSyntaxException e) {
            // Only an empty remaining text is replaced by the fallback; any other text rethrows
            // the syntax error, and whitespace-only text counts as non-empty.
            String str = readString(value.charStream());
            if ("".equals(str)) {
                jr = gson.newJsonReader(new StringReader(
                        "{\"Result\": false, \"Msg\": \"unknown error:3\",\"Data\":null}"));
                jr.setLenient(true);
                result = adapter.read(jr);
            } else {
                throw e;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            jr.close();
            value.close();
        }
        return result;
    }

    public String readString(Reader reader) throws IOException {
        if (reader == null) {
            return null;
        }
        try {
            // Text is gathered up to 1000 chars at a time while the reader reports ready. Any read
            // failure returns a fixed JSON with Msg "unknown error:2" instead of throwing.
            StringBuilder sb = new StringBuilder();
            char[] charBuffer = new char[1000];
            while (reader.ready()) {
                int i = reader.read(charBuffer);
                sb.append(charBuffer, 0, i);
            }
            return sb.toString();
        } catch (Exception e) {
            return "{ \"Result\":false,\"Msg\":\"unknown error:2\", \"Data\":null}";
        } finally {
            // The reader is closed on the error path as well.
            reader.close();
        }
    }

    @Override
    public Object convert(Object value) throws IOException {
        // The Converter interface is raw here, so the argument is cast to ResponseBody.
        return read((ResponseBody) value);
    }
}
