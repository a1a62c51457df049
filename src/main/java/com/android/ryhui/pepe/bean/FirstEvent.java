/*
 * Wraps one string, returned unchanged by getMsg.
 */
package com.android.ryhui.pepe.bean;

public class FirstEvent {
	private String data;

	public FirstEvent(String data) {
		this.data = data;
	}

	public String getMsg() {
		return data;
	}
}
