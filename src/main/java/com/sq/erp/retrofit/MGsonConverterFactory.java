/*
 * Converts request and response bodies through one Gson that maps String fields with
 * StringDefaultConverter. An answer is first parsed into a JSON tree. When isSave is set, that
 * same tree is checked for a login token before it is bound to the target type. create(isSave)
 * builds the Gson and fixes that choice for every converter the factory hands out.
 */
package com.sq.erp.retrofit;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.sq.erp.retrofit.gsonadapter.StringDefaultConverter;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converter of this client's API: request bodies are written as JSON (a String body is sent
 * as it is), answers are read with the StringDefaultConverter, so a JSON null or the text "null"
 * in a String field becomes "".
 * isSave: the login state an answer hands out (data.userInfo.token) is kept in MMKV "token", which
 * AddCookiesInterceptor sends with the later requests.
 */
public class MGsonConverterFactory extends Converter.Factory {
    /**
     * Every request body is sent with this content type, whether it comes from a String or from
     * Gson.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final boolean isSave;

    private MGsonConverterFactory(Gson gson, boolean isSave) {
        this.gson = gson;
        this.isSave = isSave;
    }

    /**
     * Each call builds a new Gson; with isSave true, every answer this factory converts is checked
     * for a token.
     */
    public static MGsonConverterFactory create(boolean isSave) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(String.class, new StringDefaultConverter())
                .create();
        return new MGsonConverterFactory(gson, isSave);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null leaves raw ResponseBody returns to other converters, so those bodies are
        // not read here.
        if (type == ResponseBody.class) {
            return null;
        }
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new ResponseConverter<>(adapter, isSave);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // A String parameter is taken as ready JSON text and sent unchanged, not quoted again by
        // Gson.
        if (type == String.class) {
            return (Converter<String, RequestBody>) value -> RequestBody.create(MEDIA_TYPE, value);
        }
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new RequestConverter<>(gson, adapter);
    }

    private static final class RequestConverter<T> implements Converter<T, RequestBody> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        RequestConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) {
            // The value goes through a tree and is then printed by the same Gson, so the
            // registered String adapter applies. The bytes are UTF-8 to match MEDIA_TYPE.
            JsonElement tree = adapter.toJsonTree(value);
            return RequestBody.create(MEDIA_TYPE, gson.toJson(tree).getBytes(UTF_8));
        }
    }

    private static final class ResponseConverter<T> implements Converter<ResponseBody, T> {
        private final TypeAdapter<T> adapter;
        private final boolean isSave;

        ResponseConverter(TypeAdapter<T> adapter, boolean isSave) {
            this.adapter = adapter;
            this.isSave = isSave;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                // value.string() reads the whole body into memory. Parsing to a tree lets
                // saveToken look at it before the adapter binds it.
                JsonElement json = JsonParser.parseString(value.string());
                if (isSave) {
                    saveToken(json);
                }
                // fromJsonTree binds the tree already parsed, so the body is read only once.
                return adapter.fromJsonTree(json);
            } finally {
                // The body is closed even when parsing or saveToken throws.
                value.close();
            }
        }

        /** Keeps the token of a successful login answer ({"status":1,"data":{"userInfo":{"token":..}}}). */
        private static void saveToken(JsonElement json) {
            if (!json.isJsonObject()) return;
            JsonObject root = json.getAsJsonObject();
            // Only status 1 goes on. A missing or JSON-null status leaves the stored token as it
            // is.
            if (!root.has("status") || root.get("status").isJsonNull() || root.get("status").getAsInt() != 1) return;
            JsonElement data = root.get("data");
            if (data == null || !data.isJsonObject()) return;
            JsonElement userInfo = data.getAsJsonObject().get("userInfo");
            if (userInfo == null || !userInfo.isJsonObject()) return;
            JsonElement token = userInfo.getAsJsonObject().get("token");
            if (token == null || token.isJsonNull()) return;
            String t = token.getAsString();
            // An empty token is not stored, so a token saved earlier stays in MMKV.
            if (!TextUtils.isEmpty(t)) {
                MMKV.defaultMMKV().encode("token", t);
            }
        }
    }
}
