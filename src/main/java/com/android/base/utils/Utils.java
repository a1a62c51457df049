package com.android.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.finance.ryhui.pepe.Constants;

import org.json.JSONArray;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Small static helpers: toasts and logs, number formats, masking of phone/card/name text,
 * BigDecimal arithmetic on amounts, and a guard against double taps.
 */
public class Utils {

	private static final String TAG = "ryhui";
	private static final long FAST_CLICK_MS = 1000;
	private static long lastClickTime = -1;

	public static void showToastShort(Context context, String msg) {
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showLog(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void showLog(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	/**
	 * True when the previous call was less than a second ago (by SystemClock.elapsedRealtime());
	 * each call counts as the latest tap.
	 */
	public static boolean isFastClick() {
		long now = SystemClock.elapsedRealtime();
		boolean fast = lastClickTime >= 0 && now - lastClickTime < FAST_CLICK_MS;
		lastClickTime = now;
		return fast;
	}

	/** Null, blank or the text "null". */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0 || "null".equals(s.trim());
	}

	public static boolean isNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Opens the dialer with the service line. */
	public static void call(Context context) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Constants.telephpne));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	// ---- number formats ----

	private static String format(String pattern, double value) {
		DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df.format(new BigDecimal(Double.toString(value)));
	}

	/** Parses an amount that may carry thousands separators; null when it is not a number. */
	private static BigDecimal toDecimal(String s) {
		if (s == null) {
			return null;
		}
		try {
			return new BigDecimal(s.replace(",", "").trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Two decimals: 2.5 gives "2.50". */
	public static String getFloatFormat(float f) {
		return format("0.00", Double.parseDouble(Float.toString(f)));
	}

	public static String getFloatFormat(double d) {
		return format("0.00", d);
	}

	/** Two decimals; text that is not a number is returned as it is ("" for null). */
	public static String getFloatFormat(String s) {
		BigDecimal d = toDecimal(s);
		return d == null ? (s == null ? "" : s) : format("0.00", d.doubleValue());
	}

	/** One decimal: 0.5 gives "0.5", 1 gives "1.0". */
	public static String getFloatFormatOne(double d) {
		return format("0.0", d);
	}

	/** Two decimals, for fees and amounts: 1 gives "1.00". */
	public static String formatFloatNumber(double d) {
		return format("0.00", d);
	}

	/** Thousands separators and two decimals: 1244.5 gives "1,244.50". */
	public static String getjineGeDuan(double d) {
		return format("#,##0.00", d);
	}

	/**
	 * A whole number without decimals and any other number without trailing zeros: "5.0" gives
	 * "5", "8.50" gives "8.5". Text that is not a number is returned as it is.
	 */
	public static String getIntDoubleFormat(String s) {
		BigDecimal d = toDecimal(s);
		if (d == null) {
			return s == null ? "" : s;
		}
		if (d.signum() == 0) {
			return "0";
		}
		return d.stripTrailingZeros().toPlainString();
	}

	/** The integer part: "5000.00" gives "5000". Text that is not a number is returned as it is. */
	public static String getIntFormat(String s) {
		BigDecimal d = toDecimal(s);
		if (d == null) {
			return s == null ? "" : s;
		}
		return d.setScale(0, RoundingMode.DOWN).toPlainString();
	}

	// ---- exact arithmetic on amounts ----

	public static Double jiafa(double a, double b) {
		return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b))).doubleValue();
	}

	public static Double jianfa(double a, double b) {
		return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b))).doubleValue();
	}

	public static Double chengfa(double a, double b) {
		return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
	}

	// ---- text ----

	/** The text, or "" for null and "null". */
	public static String getTextString(String s) {
		return s == null || "null".equals(s) ? "" : s;
	}

	/** A JSON array of strings joined with "、"; other text as it is ("" for null and "null"). */
	public static String getJsonStr(String s) {
		if (s == null || "null".equals(s)) {
			return "";
		}
		String t = s.trim();
		if (t.startsWith("[")) {
			try {
				JSONArray array = new JSONArray(t);
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < array.length(); i++) {
					if (sb.length() > 0) {
						sb.append("、");
					}
					sb.append(array.optString(i));
				}
				return sb.toString();
			} catch (Exception e) {
				return s;
			}
		}
		return s;
	}

	/** Decodes JavaScript escape() text: %XX and %uXXXX. */
	public static String unescape(String src) {
		if (src == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(src.length());
		int i = 0;
		while (i < src.length()) {
			char c = src.charAt(i);
			if (c == '%') {
				try {
					if (i + 5 < src.length() && src.charAt(i + 1) == 'u') {
						sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
						i += 6;
						continue;
					}
					if (i + 2 < src.length()) {
						sb.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
						i += 3;
						continue;
					}
				} catch (NumberFormatException e) {
					// not an escape: keep the '%'
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	// ---- masking ----

	/** A phone number with its 4th to 7th digits hidden: 13812345678 gives 138****5678. */
	public static String shouJiXingHaosi(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return "";
		}
		if (phone.length() < 8) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/** A card or account number with only its first and last four digits shown. */
	public static String jieQuXingHaosi(String number) {
		if (TextUtils.isEmpty(number)) {
			return "";
		}
		if (number.length() <= 8) {
			return number;
		}
		return number.substring(0, 4) + "****" + number.substring(number.length() - 4);
	}

	/** A person's name with all but the first character hidden: 张三丰 gives 张**. */
	public static String nameXingHao(String name) {
		if (TextUtils.isEmpty(name) || "null".equals(name)) {
			return "";
		}
		return name.charAt(0) + stars(name.length() - 1);
	}

	/**
	 * A company name with all but its first two and last two characters hidden; a name of four
	 * characters or fewer keeps only its first.
	 */
	public static String QiYeXingHao(String name) {
		if (TextUtils.isEmpty(name) || "null".equals(name)) {
			return "";
		}
		if (name.length() <= 4) {
			return name.charAt(0) + stars(name.length() - 1);
		}
		return name.substring(0, 2) + stars(name.length() - 4) + name.substring(name.length() - 2);
	}

	private static String stars(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append('*');
		}
		return sb.toString();
	}
}
