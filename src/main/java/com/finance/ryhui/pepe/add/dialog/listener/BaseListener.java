/*
 * Single dialog click callback that receives only the clicked View.
 */
package com.finance.ryhui.pepe.add.dialog.listener;

import android.view.View;

public interface BaseListener {
    /**
     * 弹窗监听事件
     */
    public void setOnClickListner(View v);
}
