/*
 * Base for dialog fragments that builds an untitled, transparent-window container and fills it
 * with the layout a subclass names in getResId. It then passes the root to initView for view
 * lookup and listener wiring, and returns it as the fragment's view.
 */
package com.finance.ryhui.pepe.add.dialog;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.finance.ryhui.pepe.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class BaseDialog extends DialogFragment {
    public ViewGroup mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A zero colour makes the window background fully transparent, so only the inflated layout
        // is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        mRootView = (ViewGroup) inflater.inflate(R.layout.base_dialog_view,container,false);
        View contentView = LayoutInflater.from(getActivity()).inflate(getResId(),null);
        // Clearing the container's own children leaves the subclass layout as its only child.
        mRootView.removeAllViews();
        mRootView.addView(contentView);
        initView(mRootView);
        return mRootView;
    }



    public abstract int getResId();
    protected abstract void initView(ViewGroup mRootView);
}
