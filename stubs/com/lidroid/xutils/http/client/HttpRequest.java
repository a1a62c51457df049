/*
 * Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils.http.client), not served from a package
 * registry. Only its HttpMethod enum is used; the constant name is the HTTP method sent.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		POST
	}
}
