package com.calvadex.yl.shj.http;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * Turns a JSON response body into the requested result: a JSONObject, a JSONArray, the text
 * itself, or an instance of the result class whose public fields take the values of the same
 * names.
 */
public class JsonResponseParser implements ResponseParser<String> {

    @Override
    public void beforeRequest(UriRequest request) throws Throwable {
    }

    @Override
    public void afterRequest(UriRequest request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        if (resultClass == String.class) {
            return result;
        }
        if (resultClass == JSONArray.class) {
            return new JSONArray(result);
        }
        JSONObject json = new JSONObject(result);
        if (resultClass == JSONObject.class) {
            return json;
        }
        Object instance = resultClass.newInstance();
        for (java.lang.reflect.Field field : resultClass.getFields()) {
            if (json.has(field.getName())) {
                Object value = json.get(field.getName());
                field.set(instance, field.getType() == String.class ? String.valueOf(value) : value);
            }
        }
        return instance;
    }
}
