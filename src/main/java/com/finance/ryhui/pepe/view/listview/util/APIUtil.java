/*
 * Reports whether the device's SDK level is at least the given API level.
 */
package com.finance.ryhui.pepe.view.listview.util;

import android.os.Build;

public class APIUtil {

    /**
     * 是否支持当前版本
     */
    public static boolean isSupport(int version){
        return  Build.VERSION.SDK_INT >= version;
    }

}
