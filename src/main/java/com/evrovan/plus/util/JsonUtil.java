/*
 * Converts objects to JSON text by walking their fields through reflection, and parses JSON object
 * text back into nested HashMaps and ArrayLists. toJson and wrap handle the outward direction;
 * fromJson, toMap and unwrap handle the inward one.
 */
package com.evrovan.plus.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON to and from plain objects: maps, lists and objects with fields.
 */
public class JsonUtil {

    public static String toJson(Object object) {
        return String.valueOf(wrap(object));
    }

    private static Object wrap(Object object) {
        // Strings, numbers, booleans and null pass through unchanged; toJson then turns a null
        // into the text null through String.valueOf.
        if (object == null || object instanceof String || object instanceof Number
                || object instanceof Boolean) {
            return object;
        }
        if (object instanceof Map) {
            // A Map is handed to JSONObject as it is, so its values are converted by that library,
            // not by wrap.
            return new JSONObject((Map) object);
        }
        JSONObject json = new JSONObject();
        // Only fields declared by the object's own class are read, not inherited ones, and static
        // fields are skipped. Each value is wrapped again, so nested objects become nested JSON
        // objects. A field that cannot be read or put is logged and left out.
        for (Field field : object.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            try {
                json.put(field.getName(), wrap(field.get(object)));
            } catch (Exception e) {
                Logger.warn("JsonUtil", e.toString());
            }
        }
        return json;
    }

    /**
     * Only Map results are made; nested objects become maps and arrays lists.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<T> clazz) throws JSONException {
        return (T) toMap(new JSONObject(json));
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, unwrap(json.get(key)));
        }
        return map;
    }

    private static Object unwrap(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(unwrap(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes null. Other values, such as strings, numbers and booleans, are
        // returned as JSONObject parsed them.
        return value == JSONObject.NULL ? null : value;
    }
}
