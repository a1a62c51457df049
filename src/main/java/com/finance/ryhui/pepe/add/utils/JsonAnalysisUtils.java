/*
 * Logs every key of a JSON object together with the raw text of its value at verbose level. When a
 * value parses as a nested object, the method recurses into it. Arrays and plain values are logged
 * but not descended into.
 */
package com.finance.ryhui.pepe.add.utils;

import android.util.Log;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonAnalysisUtils {
    public static void pareJson(String jsonResult) throws JSONException {
        JSONObject object = new JSONObject(jsonResult);
        Iterator<String> it = object.keys();
        while (it.hasNext()) {
            String key = it.next();
            String values = object.getString(key);
            // getString turns nested objects back into JSON text, so parsing that text again shows
            // which kind of value each key holds. A string whose text happens to look like an
            // object is also recursed into.
            Object parsed = new JSONTokener(values).nextValue();
            if (parsed instanceof JSONObject) {
                Log.v("key===>", key);
                Log.v("values1===>", values);
                pareJson(values);
            } else if (parsed instanceof JSONArray) {
                Log.v("key===>", key);
                Log.v("values2===>", values);
            } else {
                Log.v("key===>", key);
                Log.v("values3===>", values);
            }
        }

    }
}
