/*
 * Stand-in for xUtils 2's RequestCallBack (com.lidroid.xutils.http.callback), not served from a
 * package registry. HttpUtils calls every method on the main thread: onStart first, then onLoading
 * as bytes move, then exactly one of onSuccess and onFailure.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	/** total is the whole size in bytes, current how many have moved so far. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** msg is never null. */
	public abstract void onFailure(HttpException error, String msg);
}
