/*
 * Gson adapter for String values. On read, any element whose string form is the text "null"
 * becomes an empty string, and other primitives are returned as their string form, with a
 * NumberFormatException rethrown as JsonSyntaxException. On write, the string is wrapped in a
 * JsonPrimitive.
 */
package com.sq.erp.retrofit.gsonadapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * 自定义json转换器
 */
public class StringDefaultConverter implements JsonSerializer<String>,
        JsonDeserializer<String> {

    @Override
    public String deserialize(JsonElement src, Type typeOfSrc,
                              JsonDeserializationContext context) throws JsonParseException {
        // Exceptions from getAsString are ignored here, so elements with no single string form
        // fall through to the primitive conversion below.
        try {
            if(src.getAsString().equals("null")){
                return "";
            }
        } catch (Exception ignored) {
        }
        try {
            return src.getAsJsonPrimitive().getAsString();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(String src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
