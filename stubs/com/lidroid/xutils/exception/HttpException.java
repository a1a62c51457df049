/*
 * Stand-in for xUtils 2's HttpException (com.lidroid.xutils.exception), not served from a package
 * registry: why a request made by HttpUtils failed (an error status or an I/O fault).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(int statusCode, String message) {
		super("HTTP " + statusCode + ": " + message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
