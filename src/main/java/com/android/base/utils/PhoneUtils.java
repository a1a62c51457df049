/*
 * Accepts only 11 digits that start with 1 then 3, 5, 7 or 8. Null or empty input is rejected.
 */
package com.android.base.utils;

import android.text.TextUtils;

public class PhoneUtils {

	
	public static boolean isMobileNO(String mobiles) {  
		if(TextUtils.isEmpty(mobiles)){
			return false;
		}else{
			return mobiles.matches("[1][3578]\\d{9}");
		}
}
	
}
