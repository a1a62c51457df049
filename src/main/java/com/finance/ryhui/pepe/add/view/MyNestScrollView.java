/*
 * Behaves as a NestedScrollView that claims touch gestures for itself. On each ACTION_DOWN it asks
 * its parent not to intercept the gesture, then dispatches the event as usual. This lets it scroll
 * inside another scrolling parent that would otherwise take over move events.
 */
package com.finance.ryhui.pepe.add.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MyNestScrollView extends NestedScrollView {

    public MyNestScrollView(Context context) {
        super(context);
    }

    public MyNestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ev.getX();
        ev.getY();

        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // 按下时禁止父控件拦截触摸事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }


        // The event still takes the normal NestedScrollView path. The request only stops the
        // parent from stealing the rest of this gesture, and the framework clears it again when
        // the next gesture begins.
        return super.dispatchTouchEvent(ev);
    }
}
