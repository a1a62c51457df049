package com.finance.ryhui.pepe.add.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Format checks for user input.
 */
public class RegexUtils {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
	private static final int[] PROVINCES = { 11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37, 41, 42,
			43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91 };

	/**
	 * An 18-character resident ID number: a known province code, a real birth date not in the
	 * future and not before 1900, and a last character (digit or X) that matches the ISO 7064
	 * MOD 11-2 check of the first 17 digits.
	 */
	public static boolean isIDCard18(String id) {
		if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int province = Integer.parseInt(id.substring(0, 2));
		boolean knownProvince = false;
		for (int p : PROVINCES) {
			if (p == province) {
				knownProvince = true;
				break;
			}
		}
		if (!knownProvince) {
			return false;
		}
		int year = Integer.parseInt(id.substring(6, 10));
		int month = Integer.parseInt(id.substring(10, 12));
		int day = Integer.parseInt(id.substring(12, 14));
		if (year < 1900 || month < 1 || month > 12 || day < 1) {
			return false;
		}
		GregorianCalendar birth = new GregorianCalendar(year, month - 1, 1);
		if (day > birth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return false;
		}
		birth.set(Calendar.DAY_OF_MONTH, day);
		if (birth.after(Calendar.getInstance())) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		return Character.toUpperCase(id.charAt(17)) == CHECK_CODES[sum % 11];
	}
}
