/*
 * Shows toasts that use a custom layout holding an icon and a message, placed near the top of the
 * screen. The short overload supplies a default icon and a short duration.
 */
package com.android.base.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.finance.ryhui.pepe.R;

public class ToastUtil {

    /**
     * 显示Toast
     *
     * @param context
     * @param imageId
     * @param msg
     * @param duration
     */
    public static void showToast(Context context, int imageId, String msg,
                                 int duration) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.toast, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
        imageView.setImageResource(imageId);
        TextView textView = (TextView) view.findViewById(R.id.tv_message);
        textView.setText(msg);
        Toast toast = new Toast(context);
        // The negative y offset moves the toast upward from the top-gravity position.
        toast.setGravity(Gravity.TOP, 0, -150);
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
    }

    public static void showToast(Context context, String msg) {
        // Uses the fixed zongle_go icon with a short duration.
        showToast(context, R.drawable.zongle_go, msg, Toast.LENGTH_SHORT);
    }

}
