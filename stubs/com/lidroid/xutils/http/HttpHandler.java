/*
 * Stand-in for xUtils 2's HttpHandler (com.lidroid.xutils.http), not served from a package
 * registry: the handle HttpUtils returns for a started request. The app only keeps it.
 */
package com.lidroid.xutils.http;

public class HttpHandler<T> {
}
