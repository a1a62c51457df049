/*
 * Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils.http), not served from a package
 * registry: what a successful request produced (the reply text, or the downloaded file).
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
