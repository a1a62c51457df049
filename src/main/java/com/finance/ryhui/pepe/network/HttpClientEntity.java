package com.finance.ryhui.pepe.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.finance.ryhui.pepe.RyhuiApp;
import com.finance.ryhui.pepe.data.Preferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.RequestAddCookies;
import org.apache.http.client.protocol.ResponseProcessCookies;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * All app requests go through one shared AsyncHttpClient. Every request carries the stored
 * session as a "Cookie" header when there is one (Preferences.getCookie()).
 */
public class HttpClientEntity {

	/**
	 * Each request runs in a context of its own (falling back to the client's shared one): in the
	 * shared context, requests sent at once would read each other's connection.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};

	static {
		client.setTimeout(20 * 1000);
		// The session travels only in the Cookie header built from Preferences, so the client's
		// own cookie store is taken out of the request and reply processing.
		DefaultHttpClient httpClient = (DefaultHttpClient) client.getHttpClient();
		httpClient.removeRequestInterceptorByClass(RequestAddCookies.class);
		httpClient.removeResponseInterceptorByClass(ResponseProcessCookies.class);
	}

	public static AsyncHttpClient getClient() {
		return client;
	}

	public static void post(Context context, RequestParams params, String url, HttpResultHandler handler) {
		client.post(context, url, cookieHeaders(context), params, null, handler);
	}

	public static void get(Context context, String url, HttpResultHandler handler) {
		get(context, null, url, handler);
	}

	public static void get(Context context, RequestParams params, String url, HttpResultHandler handler) {
		client.get(context, url, cookieHeaders(context), params, handler);
	}

	/**
	 * A GET when there are no parameters, otherwise a POST.
	 */
	public static void httpRequest(Context context, String url, RequestParams params, HttpResultHandler handler) {
		if (params == null) {
			get(context, url, handler);
		} else {
			post(context, params, url, handler);
		}
	}

	/**
	 * Loads an image (a captcha) with the session cookie and shows it in imageView. A session
	 * cookie set by the reply is stored, so the captcha and the form sent with it share one
	 * session.
	 */
	public static void getImage(final Context context, String url, final ImageView imageView) {
		client.get(context, url, cookieHeaders(context), null, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (headers != null) {
					Preferences preferences = preferences(context);
					for (Header header : headers) {
						preferences.getCookieFromHead(header);
					}
				}
				if (responseBody == null || imageView == null) {
					return;
				}
				Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}

	private static Header[] cookieHeaders(Context context) {
		String cookie = preferences(context).getCookie();
		if (TextUtils.isEmpty(cookie)) {
			return null;
		}
		return new Header[] { new BasicHeader("Cookie", cookie) };
	}

	private static Preferences preferences(Context context) {
		return Preferences.getInstance(context != null ? context : RyhuiApp.getInstance());
	}
}
