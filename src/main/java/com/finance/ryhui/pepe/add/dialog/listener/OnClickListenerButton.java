package com.finance.ryhui.pepe.add.dialog.listener;

import android.view.View;

/**
 * 弹出框接口回调
 */

public interface OnClickListenerButton {
    /**
     * 确认按钮点击事件
     */
    public void OnClick(View v);

}
