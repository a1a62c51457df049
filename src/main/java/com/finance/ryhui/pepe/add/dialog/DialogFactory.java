/*
 * Static entry points for creating dialogs. The message dialogs come from each class's
 * newInstance, and the bottom popup window is built on the given activity.
 */
package com.finance.ryhui.pepe.add.dialog;

import android.app.Activity;

import com.finance.ryhui.pepe.add.dialog.popupwindow.ViewBottomPopupWindow;

/**
 * desc:自定义和数据相关的dialog工厂
 */
public class DialogFactory {
    public static BaseCenterMsgDialog dialogCenterMsg(){
        return BaseCenterMsgDialog.newInstance();
    }
    public static BaseBottomDialog dialogBottomMsg(){
        return BaseBottomDialog.newInstance();
    }
    public static ViewBottomPopupWindow dialogViewBottomMsg(Activity context){
        return new ViewBottomPopupWindow(context);
    }
}
