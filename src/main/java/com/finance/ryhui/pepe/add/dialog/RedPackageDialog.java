/*
 * Confirmation dialog that shows a caller-supplied message with OK and cancel actions, centered at
 * 80% of screen width and 30% of screen height. The message and the button listener are set
 * through chained setters before showing, because initView reads them once when the view is built.
 * Cancel always dismisses the dialog, while OK only forwards the click to the listener and leaves
 * closing to it.
 */
package com.finance.ryhui.pepe.add.dialog;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.dialog.listener.OnClickListenerButton;

public class RedPackageDialog extends BaseDialog {
    private TextView tvContent, tvCancel, tvOk;
    /**
     * Message text. Changing it after the view exists has no effect, since it is copied into the
     * text view only in initView.
     */
    private String ctx;
    private OnClickListenerButton onClickListenerButton;

    @Override
    public int getResId() {
        return R.layout.dailog_redpackage;
    }

    public static RedPackageDialog newInstance() {
        return new RedPackageDialog();
    }

    public RedPackageDialog setCtx(String ctx) {
        this.ctx = ctx;
        return this;
    }

    public RedPackageDialog setOnClickListenerButton(OnClickListenerButton onClickListen) {
        this.onClickListenerButton = onClickListen;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();
        final WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        final DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);

        wlp.width = (int) (dm.widthPixels * 0.8);
        // On a 1080x1920 screen this is 864 by 576 pixels.
        wlp.height = (int) (dm.heightPixels * 0.3);
        window.setAttributes(wlp);
    }

    @Override
    protected void initView(ViewGroup mRootView) {

        tvContent = mRootView.findViewById(R.id.tv_content);
        tvCancel = mRootView.findViewById(R.id.tv_cancel);
        tvOk = mRootView.findViewById(R.id.tv_ok);

        tvContent.setText(ctx);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener OK does nothing, and the dialog is not dismissed here in either
                // case.
                if (null != onClickListenerButton)
                    onClickListenerButton.OnClick(view);

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
