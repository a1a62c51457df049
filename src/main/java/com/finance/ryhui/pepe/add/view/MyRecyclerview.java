/*
 * A RecyclerView with no changed behaviour that supplies the three standard view constructors. It
 * can be built in code or inflated from XML.
 */
package com.finance.ryhui.pepe.add.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * TargetApi only quiets lint's API-level checks for this class and has no effect at runtime.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)

public class MyRecyclerview extends RecyclerView{

    public MyRecyclerview(Context context) {
        super(context);
    }

    public MyRecyclerview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerview(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
