package com.android.base.utils;

/**
 * Helper for the push receiver.
 */
public class ExampleUtil {

	/** Null or blank. */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
