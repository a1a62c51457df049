package com.finance.ryhui.pepe.network;

import android.os.Looper;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.UnsupportedEncodingException;

/**
 * Reply handler for HttpClientEntity. Callbacks arrive on the main looper.
 * <p>
 * On HTTP 2xx the body always goes to onResultJson first. It is then parsed into a ResponseModel;
 * its code is the top-level int field "code" of an object body (0 when there is none). Code 0
 * goes to onResultSuccess, any other code to onResultFail with the "msg" field (or the body). A
 * body that is not JSON gives an empty model and code 0. A failed request goes to onResultFail
 * with the HTTP status, or -1 when there was no response.
 */
public class HttpResultHandler extends AsyncHttpResponseHandler {

	private static final String TAG = "HttpResultHandler";

	public HttpResultHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (headers == null) {
			headers = new Header[0];
		}
		String body = toText(responseBody);
		onResultJson(body, headers);

		ResponseModel model = JsonParserUtils.jsonParse(body);
		int code = 0;
		String msg = body;
		try {
			Object value = new JSONTokener(body.trim()).nextValue();
			if (value instanceof JSONObject) {
				JSONObject object = (JSONObject) value;
				if (object.has("code")) {
					code = object.getInt("code");
				}
				if (object.has("msg") && !object.isNull("msg")) {
					msg = object.optString("msg");
				}
			}
		} catch (Exception e) {
			// not JSON, or a code that is not an int: treated as code 0
		}
		if (code == 0) {
			onResultSuccess(model, body, code, headers);
		} else {
			onResultFail(msg, code);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		String msg = toText(responseBody);
		if (msg.length() == 0 && error != null) {
			msg = String.valueOf(error.getMessage());
		}
		onResultFail(msg, statusCode > 0 ? statusCode : -1);
	}

	public void onResultJson(String json, Header[] headers) {
	}

	public void onResultSuccess(ResponseModel model, String json, int code, Header[] headers) {
	}

	public void onResultFail(String msg, int code) {
		Log.w(TAG, "request failed, code " + code + ": " + msg);
	}

	private static String toText(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		try {
			return new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(bytes);
		}
	}
}
