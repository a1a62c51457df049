/*
 * Paints a load-progress strip across the top of the visible part of a WebView. Any
 * WebChromeClient set is wrapped in an inner client, including the null set by the constructor.
 * The wrapper records onProgressChanged into mProgress and passes the callbacks it overrides on to
 * the caller's client, or to a plain WebChromeClient when none was given. onDraw paints the strip
 * over the page whenever mProgress is below 100.
 */
package com.finance.ryhui.pepe.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A WebView with a thin progress bar along its top edge while a page loads. The WebChromeClient
 * a caller sets still gets every callback; the bar is fed from onProgressChanged on the way.
 */
public class ProgressWebView extends WebView {

	/** Page load progress as last reported, 0..100; the bar is hidden at 100. */
	private int mProgress = 100;
	private final Paint mBarPaint = new Paint();
	/**
	 * 3 dp in pixels.
	 */
	private final float mBarHeight;

	public ProgressWebView(Context context) {
		this(context, null);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.webViewStyle);
	}

	public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mBarHeight = 3 * getResources().getDisplayMetrics().density;
		mBarPaint.setColor(0xff33bbee);
		// Installing the wrapper at construction means progress reaches the bar even if the caller
		// never sets a client.
		setWebChromeClient(null);
	}

	private void updateProgress(int progress) {
		// Stored as reported; onDraw decides whether the strip shows.
		mProgress = progress;
		invalidate();
	}

	@Override
	public void setWebChromeClient(WebChromeClient client) {
		// The caller's client is never installed directly, so the progress hook stays in place
		// after each call.
		super.setWebChromeClient(new ProgressChromeClient(client));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The page is drawn first, so the strip lies on top of it.
		super.onDraw(canvas);
		if (mProgress < 100) {
			// The canvas is in scrolled content coordinates; adding the scroll position keeps the
			// strip at the top of what is on screen.
			float left = getScrollX();
			float top = getScrollY();
			// Example: a 1080 px wide view at progress 40 gets a 432 px strip.
			canvas.drawRect(left, top, left + getWidth() * mProgress / 100f, top + mBarHeight, mBarPaint);
		}
	}

	/** Passes each callback on to the caller's client, after updating the bar. */
	private class ProgressChromeClient extends WebChromeClient {
		private final WebChromeClient mClient;

		ProgressChromeClient(WebChromeClient client) {
			// A null client is replaced by a plain one, so the forwarding calls below always have
			// a target.
			mClient = client != null ? client : new WebChromeClient();
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar is updated before the caller's client hears of the new progress.
			updateProgress(newProgress);
			mClient.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			mClient.onReceivedTitle(view, title);
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			mClient.onReceivedIcon(view, icon);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// The caller's return value passes back unchanged, so the caller decides whether it
			// handled the dialog.
			return mClient.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			// Same pass-through of the handled flag for confirm dialogs.
			return mClient.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
				JsPromptResult result) {
			// Same pass-through for prompts; the caller's client answers through result.
			return mClient.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return mClient.onConsoleMessage(consoleMessage);
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			// Whether a new window is created is left to the caller's client.
			return mClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}

		@Override
		public void onCloseWindow(WebView window) {
			mClient.onCloseWindow(window);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Full-screen custom views go to the caller, who must show them and later handle
			// onHideCustomView.
			mClient.onShowCustomView(view, callback);
		}

		@Override
		public void onHideCustomView() {
			mClient.onHideCustomView();
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			mClient.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public void onGeolocationPermissionsHidePrompt() {
			mClient.onGeolocationPermissionsHidePrompt();
		}

		@Override
		public void onPermissionRequest(PermissionRequest request) {
			// Permission requests are granted or denied only by the caller's client.
			mClient.onPermissionRequest(request);
		}

		@Override
		public void onPermissionRequestCanceled(PermissionRequest request) {
			mClient.onPermissionRequestCanceled(request);
		}

		@Override
		public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
			return mClient.onJsBeforeUnload(view, url, message, result);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			// The caller's client decides whether to show a chooser and must call filePathCallback
			// if it returns true.
			return mClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
		}
	}
}
