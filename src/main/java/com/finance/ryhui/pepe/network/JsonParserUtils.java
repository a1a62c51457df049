package com.finance.ryhui.pepe.network;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Turns reply bodies into strings and ResponseModels. Nothing here throws on a body that is not
 * JSON: the lookups give null and the models come back empty.
 */
public class JsonParserUtils {

	/**
	 * The top-level field key of an object body as a string (JSON null gives "null"), or null
	 * when the body is not an object or has no such field.
	 */
	public static String jsonParseMsg(String json, String key) {
		Object value = parse(json);
		if (value instanceof JSONObject && ((JSONObject) value).has(key)) {
			return ((JSONObject) value).opt(key).toString();
		}
		return null;
	}

	/**
	 * Parses an object body: its fields go to getMap(), and its "rows" (jqGrid) to getMaps(). An
	 * array body is read as by jsonParseArray.
	 */
	public static ResponseModel jsonParse(String json) {
		ResponseModel model = new ResponseModel();
		Object value = parse(json);
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				model.getMap().put(key, object.opt(key).toString());
			}
			Object rows = object.opt("rows");
			if (rows instanceof JSONArray) {
				addRows(model, (JSONArray) rows);
			}
		} else if (value instanceof JSONArray) {
			addRows(model, (JSONArray) value);
		}
		return model;
	}

	/**
	 * Parses an array body: one map per element in getMaps(). An object body is read as by
	 * jsonParse.
	 */
	public static ResponseModel jsonParseArray(String json) {
		return jsonParse(json);
	}

	/**
	 * Each row becomes its "id" plus the fields of its "cell" object; a row without a cell gives
	 * its own fields. Values are strings.
	 */
	private static void addRows(ResponseModel model, JSONArray rows) {
		for (int i = 0; i < rows.length(); i++) {
			Object row = rows.opt(i);
			if (!(row instanceof JSONObject)) {
				continue;
			}
			JSONObject object = (JSONObject) row;
			HashMap<String, Object> item = new HashMap<String, Object>();
			Object cell = object.opt("cell");
			if (cell instanceof JSONObject) {
				if (object.has("id")) {
					item.put("id", object.opt("id").toString());
				}
				putFields(item, (JSONObject) cell);
			} else {
				putFields(item, object);
			}
			model.getMaps().add(item);
		}
	}

	private static void putFields(HashMap<String, Object> item, JSONObject object) {
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			item.put(key, object.opt(key).toString());
		}
	}

	/** A JSONObject, a JSONArray, or null when the text is neither. */
	private static Object parse(String json) {
		if (json == null) {
			return null;
		}
		try {
			Object value = new JSONTokener(json.trim()).nextValue();
			if (value instanceof JSONObject || value instanceof JSONArray) {
				return value;
			}
		} catch (Exception e) {
			// not JSON
		}
		return null;
	}
}
