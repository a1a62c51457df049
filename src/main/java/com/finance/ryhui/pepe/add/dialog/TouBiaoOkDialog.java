/*
 * Shows a centered dialog after a successful bid, with the amount and gift text supplied through
 * chained setters. initView copies `money` and `gift` into the views when it runs, so the setters
 * must be called before the layout is built; later calls do not update the text. The confirm
 * button forwards its click to the registered `OnClickListenerButton`, and the cancel button only
 * dismisses.
 */
package com.finance.ryhui.pepe.add.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.dialog.listener.OnClickListenerButton;

/*投标成功之后弹窗*/
public class TouBiaoOkDialog extends BaseDialog implements View.OnClickListener{
    private TextView tvOk;
    private TextView tvTel;
    private TextView tvCancel;
    private TextView tvMoney;
    private OnClickListenerButton mOnClick;
    private Context mContext = null;
    public ViewGroup mRootView;
    private String gift,money;

    public static TouBiaoOkDialog newInstance(Context context){
         return new TouBiaoOkDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is 80% and height 35% of the screen, truncated by the int cast; on a 1080×1920
        // display this gives 864×672.
        params.width = (int) (dm.widthPixels * 0.8);
        params.height = (int) (dm.heightPixels * 0.35);
        window.setAttributes(params);
    }

    public  TouBiaoOkDialog setmOnClick(OnClickListenerButton mOnClick) {
        this.mOnClick = mOnClick;
        return this;
    }

    public TouBiaoOkDialog setGift(String gift) {
        this.gift = gift;
        return this;
    }

    public TouBiaoOkDialog setMoney(String money) {
        this.money = money;
        return this;
    }

    @Override
    public int getResId() {
        return R.layout.dialog_toubiao_ok;
    }


    @Override
    protected void initView(ViewGroup root) {
        tvTel= (TextView) root.findViewById(R.id.tv_tel);
        tvMoney= (TextView) root.findViewById(R.id.tv_money);
        tvOk= (TextView) root.findViewById(R.id.tv_ok);
        tvCancel = (TextView) root.findViewById(R.id.tv_cancel);
        // `tv_tel` shows the money with 元 appended; if setMoney was never called, string
        // concatenation renders it as "null元".
        tvTel.setText(money+"元");
        // `tv_money` receives the gift text, not the money.
        tvMoney.setText(gift);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm does nothing and the dialog stays open.
                if(mOnClick!=null)
                    mOnClick.OnClick(v);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without notifying `mOnClick`.
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
