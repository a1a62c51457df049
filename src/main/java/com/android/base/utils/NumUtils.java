/*
 * Regex checks for input formats. Each uses matches(), so the whole string must fit the pattern.
 */
package com.android.base.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumUtils {
	public static boolean isNumber(String number) {
		// Digits, an optional dot, then up to two decimals: "12.34" and "12." pass, while ".5" and
		// "1.234" fail.
		Pattern pattern = Pattern.compile("^[0-9]+\\.{0,1}[0-9]{0,2}$");
		Matcher matcher = pattern.matcher(number);
		boolean result = matcher.matches();
		return result;
	}

	// 验证用户名
	public static boolean isUsername(String username) {
		// A letter followed by 6 to 15 word characters, so 7 to 16 characters in all.
		Pattern pattern = Pattern.compile("^[a-zA-Z]\\w{6,15}$");
		Matcher matcher = pattern.matcher(username);
		boolean result = matcher.matches();
		return result;
	}

	public static boolean isPwd(String pwd) {
		// 6 to 16 characters, with no whitespace.
		Pattern pattern = Pattern.compile("[\\S]{6,16}");
		Matcher matcher = pattern.matcher(pwd);
		boolean result = matcher.matches();
		return result;
	}
}
