/*
 * Drives a to-do screen of account steps: setting a trade password, payment authorization,
 * repayment authorization and a list of entrusted-payment items. onCreate builds the views, then
 * chains presenter requests whose callbacks set each button's text, background and click listener.
 * Taps open web pages with request code 1000, and onActivityResult reads only the result code to
 * mark a step done or reload the list. Password state is read from the shared static
 * Constants.isPsw, while the int flags onClick and lendClick decide whether taps on the two
 * authorization buttons open a page.
 */
package com.finance.ryhui.pepe.add.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.utils.DialogUtil;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.BaseActivity;
import com.finance.ryhui.pepe.activity.WebViewActivity;
import com.finance.ryhui.pepe.add.adapter.AuthorProAdapter;
import com.finance.ryhui.pepe.add.adapter.base.OnItemClickListsner;
import com.finance.ryhui.pepe.add.entity.CommonBean;
import com.finance.ryhui.pepe.add.entity.HelpPayItemEntity;
import com.finance.ryhui.pepe.add.presenter.RepaymentAuthorPresenter;
import com.finance.ryhui.pepe.add.utils.RecyclerViewDivider;
import com.finance.ryhui.pepe.network.ResponseModel;

import java.util.ArrayList;

public class LendAuthorActivity extends BaseActivity implements RepaymentAuthorPresenter.IRepaymentAuthorView {

    private LinearLayout mTopBarLeftLayout;
    private TextView tv_setpw;
    private TextView tv_setlend;
    private TextView tv_sethaikuan;
    /**
     * Set to 1 by successRepaymentAuthor when repayState is "no" and back to 0 on result code 102,
     * so taps on tv_sethaikuan only open the repayment page while it is 1.
     */
    private int onClick = 0;
    /**
     * Same gate for tv_setlend, set to 1 by successJiaoFeiAuthor and cleared on result code 101.
     */
    private int lendClick =  0;
    private TextView mTopBarTitle;
    RepaymentAuthorPresenter repaymentAuthorPresenter;
    /**
     * Replaced by a fresh dialog on each kaihuDialog() call; tv_text, tv_quxiao and tv_queren
     * always point into the latest one.
     */
    private Dialog kaihuDialog;
    private TextView tv_text;
    private TextView tv_quxiao;
    private TextView tv_queren;
    private LinearLayout mLnPro;
    private RecyclerView mRcyItem;
    AuthorProAdapter authorProAdapter;
    private LinearLayout mLnType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lendauthor);
        initView();
        // initView must run first because the presenter callbacks write to the views it looks up.
        // The chain's last call returns the presenter kept here, which onActivityResult reuses to
        // reload the list.
        repaymentAuthorPresenter = new RepaymentAuthorPresenter(context,this).repaymentAuthorIsDeal().jiaoFeiAuthorIsDeal().helpPayItem().isCloseShow();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        mTopBarLeftLayout = (LinearLayout) findViewById(R.id.topBar_left_layout);
        mTopBarTitle = (TextView)findViewById(R.id.topBar_title);
        tv_setpw = (TextView)findViewById(R.id.tv_setpw);
        tv_setlend = (TextView)findViewById(R.id.tv_setlend);
        tv_sethaikuan = (TextView)findViewById(R.id.tv_sethaikuan);
        mLnPro = (LinearLayout)findViewById(R.id.ln_pro);
        mRcyItem = (RecyclerView)findViewById(R.id.rcy_item);
        mLnType = (LinearLayout)findViewById(R.id.ln_type);

        mTopBarLeftLayout.setVisibility(View.GONE);
        mTopBarTitle.setText("待办事项");

        // A value of 1 means no password yet, and only then is a listener attached; with any other
        // value the button gets the finished style and no listener here.
        if(Constants.isPsw==1){
            tv_setpw.setText("去设置");
            tv_setpw.setOnClickListener(this);
        }else{
            tv_setpw.setText("已设置");
            tv_setpw.setBackground(getResources().getDrawable(R.drawable.style_btn_noshape));
        }
        initRecyclerView();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_setpw://设置交易密码
                // Checked again at tap time because isPsw is static and may have changed since the
                // listener was attached.
                if(Constants.isPsw==1){
                    Intent intent =  new Intent(context,WebViewActivity.class);
                    intent.putExtra("link", Constants.NEW_BANK_BIND  + "?idType=01");
                    intent.putExtra("title", "交易密码");
                    intent.putExtra("lend","lend");
                    startActivityForResult(intent, 1000);
                }
                break;

            case R.id.tv_setlend://缴费授权
                if(Constants.isPsw==1){
                    // The dialog must be built before the texts are set, since kaihuDialog()
                    // rebinds tv_text and tv_queren to the new dialog's views.
                    kaihuDialog();
                    tv_text .setText("资金更安全,请先设置交易密码再进行出借/提现");
                    tv_queren .setText("设置交易密码");
                    kaihushowDialog();
                }else{
                    // With a password set but the gate at 0, the tap does nothing.
                    if(lendClick==1){
                        Intent intent =  new Intent(this,NormalWebViewActivity.class);
                        CommonBean commonBean = new CommonBean();
                        // The setters return the bean, so the title, type and identity are set in
                        // one chained expression.
                        commonBean.setTitle("缴费授权").setType(Constants.SHOUQUAN_TAG).setIdentity("banli");
                        intent.putExtra("KAIHU",commonBean);
                        startActivityForResult(intent,1000);
                    }
                }
                break;

            case R.id.tv_sethaikuan://还款授权
                if(Constants.isPsw==1){
                    kaihuDialog();
                    tv_text .setText("资金更安全,请先设置交易密码再进行出借/提现");
                    tv_queren .setText("设置交易密码");
                    kaihushowDialog();
                }else{
                    // Same gate for the repayment page; no identity is set on this bean, unlike
                    // the payment one.
                    if(onClick==1){
                        Intent intent =  new Intent(this,NormalWebViewActivity.class);
                        CommonBean commonBean = new CommonBean();
                        commonBean.setTitle("还款授权").setType(Constants.HAIKUAN_SHOUQUAN_TAG);
                        intent.putExtra("KAIHU",commonBean);
                        startActivityForResult(intent,1000);
                    }
                }

                break;
            default:
                break;
        }
    }
    /**
     * Builds but does not show the dialog; callers set its texts and then call kaihushowDialog().
     * Cancel only dismisses, while confirm opens the same password page as tv_setpw with request
     * code 1000 and then dismisses.
     */
    public void kaihuDialog() {
        kaihuDialog = DialogUtil.createDialog(
                this, R.layout.new_kaihu_dialog,
                R.style.CustomDialog);
        tv_text = (TextView)kaihuDialog.findViewById(R.id.tv_text);
        tv_quxiao = (TextView)kaihuDialog.findViewById(R.id.tv_quxiao);
        tv_queren = (TextView)kaihuDialog.findViewById(R.id.tv_queren);
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kaihudismissDialog();
            }
        });
        tv_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(context,WebViewActivity.class);
                intent.putExtra("link", Constants.NEW_BANK_BIND  + "?idType=01");
                intent.putExtra("title", "交易密码");
                intent.putExtra("lend","lend");
                startActivityForResult(intent, 1000);
                kaihudismissDialog();
            }
        });
        DialogUtil.setDialogParams(this, kaihuDialog, R.dimen.dialog_width_margin);
    }

    public void kaihushowDialog() {
        // Requires a prior kaihuDialog() call, or the field is still null.
        kaihuDialog.show();
    }

    public void kaihudismissDialog() {
        // The null and showing checks let this run from either button even when no dialog exists
        // or it is already closed.
        if (kaihuDialog != null&&kaihuDialog.isShowing()) {
            kaihuDialog.dismiss();
        }
    }



    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("返回",resultCode+"");
        // Every launch here uses request code 1000, so only the result code is examined. 100
        // refreshes the password button and reloads the item list, 101 marks payment authorization
        // done, 102 marks repayment authorization done, and any other code changes nothing.
        switch (resultCode){
            case 100:
                if(Constants.isPsw==1){
                    tv_setpw.setText("去设置");
                    tv_setpw.setOnClickListener(this);
                }else{
                    tv_setpw.setText("已设置");
                    tv_setpw.setBackground(getResources().getDrawable(R.drawable.style_btn_noshape));
                }
                // Reuses the presenter when present, else builds one; only the item list is
                // fetched again, so the two authorization buttons keep their current state.
                repaymentAuthorPresenter = repaymentAuthorPresenter!=null?repaymentAuthorPresenter.helpPayItem():new RepaymentAuthorPresenter(context,this).helpPayItem();
                break;
            case 101:
                // Clearing the gate makes later taps on tv_setlend do nothing, even though its
                // listener stays attached.
                lendClick = 0;
                tv_setlend.setText("已授权");
                tv_setlend.setBackground(getResources().getDrawable(R.drawable.style_btn_noshape));
                break;
            case 102:
                onClick = 0;
                tv_sethaikuan.setText("已授权");
                tv_sethaikuan.setBackground(getResources().getDrawable(R.drawable.style_btn_noshape));
                break;
        }

    }
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void initRecyclerView() {
        // Adds a 2dp divider drawable between rows.
        mRcyItem.addItemDecoration(new RecyclerViewDivider(
                context,
                LinearLayoutManager.HORIZONTAL,
                R.drawable.lin_divider_2dp));
        // Vertical scrolling is turned off for the list itself, so it lays out all rows rather
        // than scrolling them.
        mRcyItem.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Declares that item changes do not alter the RecyclerView's own size, which skips
        // relayout on data updates.
        mRcyItem.setHasFixedSize(true);
        authorProAdapter = new AuthorProAdapter(this);
        mRcyItem.setAdapter(authorProAdapter);

        authorProAdapter.setOnItemClickListsner(new OnItemClickListsner() {
            @Override
            public void setItemOnClickListener(View view, int position) {
                // Reads the adapter's data at tap time, so position indexes the rows last passed
                // to setData in helpPayItemView.
                ArrayList<HelpPayItemEntity.RowsBean> list = authorProAdapter.getmHelpPayItemEntity();
                Intent intent =  new Intent(context,NormalWebViewActivity.class);
                CommonBean commonBean = new CommonBean();
                // The row id travels through setIdCard as a string; for example an id of 42
                // becomes "42".
                commonBean.setTitle("受托支付授权").setType(Constants.SHOUTUO_SHOUQUAN_TAG).setIdCard(""+list.get(position).getId());
                intent.putExtra("KAIHU",commonBean);
                startActivityForResult(intent,1000);
            }
        });
    }

    @Override
    public void successRepaymentAuthor(ResponseModel data) {
        // A state of "no" shows the go-authorize text and active background, sets the gate to 1
        // and attaches the listener; any other value shows the authorized look and attaches
        // nothing here.
        String repayState = data.getMap().get("repayState");
        tv_sethaikuan.setText(repayState.equals("no")?"去授权":"已授权");
        // View.setBackground exists only from API 16, so older devices keep the layout's
        // background and get just the text change.
        if (Build.VERSION.SDK_INT >= 16) {
            tv_sethaikuan.setBackground(repayState.equals("no")?getResources().getDrawable(R.drawable.style_btn_shape):getResources().getDrawable(R.drawable.style_btn_noshape));
        }
        if(repayState.equals("no")){
            onClick = 1;
            tv_sethaikuan.setOnClickListener(this);
        }
    }

    @Override
    public void successJiaoFeiAuthor(ResponseModel data) {
        // Works like successRepaymentAuthor but for the payment button, its paymentState key and
        // the lendClick gate.
        String paymentState = data.getMap().get("paymentState");
        tv_setlend.setText(paymentState.equals("no")?"去授权":"已授权");
        if (Build.VERSION.SDK_INT >= 16) {
            tv_setlend.setBackground(paymentState.equals("no")?getResources().getDrawable(R.drawable.style_btn_shape):getResources().getDrawable(R.drawable.style_btn_noshape));
        }
        if(paymentState.equals("no")){
            lendClick = 1;
            tv_setlend.setOnClickListener(this);
        }
    }

    @Override
    public void helpPayItemView(HelpPayItemEntity helpPayItemEntity) {
        ArrayList<HelpPayItemEntity.RowsBean> rows = helpPayItemEntity.getRows();
        // A null or empty list hides the header and the list. A later non-empty reload shows
        // them again.
        if(rows!=null&&rows.size()!=0){
            mLnPro.setVisibility(View.VISIBLE);
            mRcyItem.setVisibility(View.VISIBLE);
            authorProAdapter.setData(rows);
        }else{
            mLnPro.setVisibility(View.GONE);
            mRcyItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void isCloseShow(String obj) {
        // Only "OFF" in any letter case hides the section; other values leave its visibility
        // unchanged, and nothing here shows it again.
        if(obj.equalsIgnoreCase("OFF")){
            mLnType.setVisibility(View.GONE);
        }
    }
}
