/*
 * Shows the outcome page for a money operation, chosen by an integer "type" extra from 0 to 11
 * covering lending, recharge, withdrawal and transfers in and out. onCreate reads the intent
 * extras, takes the title, button labels and icon from parallel arrays indexed by type, then sets
 * texts and visibility per type, URL-decoding a bank return string when one is passed. onClick and
 * the back key finish every activity in Constants.GetActivity() plus this one, and route the user
 * by type to recharge, withdrawal, a web page or a tab of Constants.mainTabsActivity. The phone
 * link opens telDialog, which initDialog builds and dismissDialog closes.
 */
package com.finance.ryhui.pepe.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.DialogUtil;
import com.android.base.utils.Utils;
import com.android.ryhui.fragment.FragmentTiXianActivity;
import com.android.ryhui.pepe.bean.EventLieBiao;
import com.android.ryhui.pepe.bean.EventMyUser;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.tandong.sa.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class NewResultActivity extends BaseActivity{

    private TextView result_text_up,result_text_down,tv_xiane,tv_info,call_ok,call_cancel,
            tv_info_1,tv_info_2,tv_info_3,tv_yinhang_fanhui,tv_kefu,tv_kefu_text,tv_phone;
    private Button btn_result_left, btn_result_right;
    private LinearLayout result_img,topBar_left_layout,ll_phone,ll_layout;
    private RelativeLayout rl_cuowu;

    /**
     * Index into every 12-entry array below and the key of every branch in this class; it must be
     * 0 to 11, otherwise titles[type] in onCreate throws ArrayIndexOutOfBoundsException.
     */
    private int type;
    /**
     * Shown only for types 0, 2 and 4; it is 0 when the extra is absent.
     */
    private double money;
    private Intent intent;
    /**
     * fanhui is shown in result_text_down for types 1 and 11 and may be null when the extra is
     * missing.
     */
    private String category,fanhui;
    /**
     * Read only by the right button for types 0, 3, 5, 6 and 8: a value of 1 also relaunches
     * MainTabsActivity after switching its tab, while the default 0 only switches the tab.
     */
    private int toubiao;

    /**
     * Right-button label per type; entries 7 and 9 are never seen because those types hide the
     * right button in onCreate.
     */
    private String[] btnsTxts = {"我的账户", "我的账户", "我的账户", "我的账户"
            ,"项目列表","我的账户","我的账户"
            ,"重试","我的账户","重试","项目列表","我的账户"};
    //按type取标题
    private String[] titles = {"出借成功","出借失败","充值成功","充值失败","提现申请成功"
            ,"提现申请失败","转入成功","转入失败","转出成功","转出失败","转出申请成功","出借处理中"};

    /**
     * Left-button label per type; onCreate overwrites it for types 3, 4 and 5, so type 4 ends up
     * with the account label instead of the project list.
     */
    private String[] leftTxts = {"项目列表", "项目列表", "项目列表", "重试","我的账户","重试","项目列表"
            ,"重试","项目列表","重试","我的账户","项目列表"};

    /**
     * Built in initDialog; the tv_phone click shows it, and call_ok and call_cancel close it
     * through dismissDialog.
     */
    private Dialog telDialog;

    private int[] colorMids = {
            R.color.btn_bg_red_normal,R.color.record_invest_green
            ,R.color.btn_bg_red_normal,R.color.record_invest_green
            ,R.color.btn_bg_red_normal,R.color.record_invest_green
    };

    /**
     * Background for result_img per type: even indexes 0 to 10 use the success image, odd indexes
     * 1 to 9 the failure image, and 11 the processing icon.
     */
    private int[] drawableMids = {
            R.drawable.new_result_img_s, R.drawable.new_result_img_f, R.drawable.new_result_img_s, R.drawable.new_result_img_f,
            R.drawable.new_result_img_s,R.drawable.new_result_img_f,
            R.drawable.new_result_img_s,R.drawable.new_result_img_f,
            R.drawable.new_result_img_s,R.drawable.new_result_img_f,R.drawable.new_result_img_s,
            R.drawable.icon_dealing
    };

    /**
     * Read only for type 3: true, which is also the value when the extra is missing, shows the
     * balance and quick-pay limit hints; false shows the card verification failure layout.
     */
    private boolean shortcutFailure = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.new_result_layout);
        super.onCreate(savedInstanceState);

        // Missing extras fall back to 0 for type, money and toubiao, so an intent without "type"
        // displays the lending-success page.
        type = getIntent().getIntExtra("type", 0);
        money = getIntent().getDoubleExtra("money", 0);
        shortcutFailure = getIntent().getBooleanExtra("shortcutFailure",shortcutFailure);
        category = getIntent().getStringExtra("category");
        fanhui = getIntent().getStringExtra("fanhui");
        toubiao = getIntent().getIntExtra("toubiao",0);

        // The first array access by type, so an out-of-range type fails here before any view is
        // bound.
        setTitle(titles[type]);
        btn_result_left = (Button)findViewById(R.id.btn_result_left);
        btn_result_right = (Button)findViewById(R.id.btn_result_right);
        result_text_up = (TextView)findViewById(R.id.result_text_up);
        result_text_down = (TextView)findViewById(R.id.result_text_down);
        tv_yinhang_fanhui = (TextView)findViewById(R.id.tv_yinhang_fanhui);
        tv_kefu = (TextView)findViewById(R.id.tv_kefu);
        tv_kefu_text = (TextView)findViewById(R.id.tv_kefu_text);
        tv_xiane = (TextView)findViewById(R.id.tv_xiane);
        tv_info_1 = (TextView)findViewById(R.id.tv_info_1);
        tv_info_2 = (TextView)findViewById(R.id.tv_info_2);
        tv_info_3 = (TextView)findViewById(R.id.tv_info_3);
        result_img = (LinearLayout)findViewById(R.id.result_img);
        topBar_left_layout = (LinearLayout)findViewById(R.id.topBar_left_layout);
        tv_info = (TextView)findViewById(R.id.tv_info);
        ll_phone = (LinearLayout)findViewById(R.id.ll_phone);
        ll_layout = (LinearLayout)findViewById(R.id.ll_layout);
        rl_cuowu = (RelativeLayout)findViewById(R.id.rl_cuowu);
        tv_phone = (TextView)findViewById(R.id.tv_phone);

        // tv_xiane and tv_phone get their listeners only in the type 3 branch, and the dialog
        // buttons only in initDialog, so clicks on them elsewhere never reach onClick.
        btn_result_left.setOnClickListener(this);
        btn_result_right.setOnClickListener(this);
        topBar_left_layout.setOnClickListener(this);

        btn_result_right.setText(btnsTxts[type]);
        btn_result_left.setText(leftTxts[type]);
        tv_info.setText(titles[type]);

        result_img.setBackgroundResource(drawableMids[type]);


        //银行返回值经过两次URL编码
        String res = getIntent().getStringExtra("res");
        // The first decode turns "%2520" into "%20" and the second turns that into a space. A null
        // extra skips decoding. If a decode throws, res keeps the value from the last pass that
        // succeeded.
        if (res != null){
            try {
                res = URLDecoder.decode(res, "utf-8");
                res = URLDecoder.decode(res, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Example: type 0 with money 500 shows the lending prefix, Utils.getFloatFormat(500) and
        // the yuan suffix on the upper line.
        if (type == 0){
            result_text_up.setText("出借金额" + Utils.getFloatFormat(money) + "元");
            result_text_down.setText("赚钱别忘了告诉其他小伙伴哦~");
        }else if (type ==1){
            result_text_up.setVisibility(View.GONE);
            result_text_down.setText(fanhui);
            tv_yinhang_fanhui.setVisibility(View.VISIBLE);
            // Either null or an empty res hides the bank-return line that was made visible just
            // above, so the label never shows with nothing after it.
            if (TextUtils.isEmpty(res))
                tv_yinhang_fanhui.setVisibility(View.GONE);
            else
                tv_yinhang_fanhui.setText("银行返回值：" + res);

            tv_kefu_text.setVisibility(View.VISIBLE);

        }else if (type ==2){ //充值
            result_text_up.setText("充值金额" + Utils.getFloatFormat(money) + "元");
            result_text_down.setText("好项目不等人,快去抢吧~");
        }else if (type == 3){ //快捷卡出错
            // Both sub-branches show the phone row and make tv_phone a click target that opens
            // telDialog.
            if (shortcutFailure){  //银行金额
                ll_phone.setVisibility(View.VISIBLE);
                tv_kefu.setVisibility(View.VISIBLE);
                result_text_down.setVisibility(View.VISIBLE);
                tv_phone.setVisibility(View.VISIBLE);
                ll_layout.setVisibility(View.VISIBLE);
                tv_info_1.setVisibility(View.VISIBLE);
                tv_info_2.setVisibility(View.VISIBLE);
                tv_info_3.setVisibility(View.GONE);
                tv_xiane.setVisibility(View.VISIBLE);

                btn_result_left.setText("重试");
                tv_info_1.setText("银行卡余额不足");
                tv_info_2.setText("充值金额超过快捷支付限额");
                // The decoded bank text itself becomes the upper line here, so a null res leaves
                // that line empty.
                result_text_up.setText(res);
                tv_xiane.setText(Html.fromHtml("<u>查看限额</u>"));
                tv_xiane.setTextColor(getResources().getColor(R.color.tv_down));
                tv_xiane.setOnClickListener(this);
                tv_phone.setOnClickListener(this);
                tv_phone.setText(Html.fromHtml("<u>"+tv_phone.getText().toString() +"</u>"));
            }else{  //快捷卡的问题
                ll_phone.setVisibility(View.VISIBLE);
                tv_kefu.setVisibility(View.VISIBLE);
                result_text_up.setText("快捷卡信息验证失败");
                ll_layout.setVisibility(View.VISIBLE);

                // Only null hides the lower line; an empty res still shows the bank-return prefix
                // with nothing after it.
                if (res == null){
                    result_text_down.setVisibility(View.GONE);
                }else {
                    result_text_down.setText("银行返回值：" + res);
                }
                tv_phone.setText(Html.fromHtml("<u>"+tv_phone.getText().toString() +"</u>"));
                tv_phone.setOnClickListener(this);

            }
        }else if (type == 4){ //提现申请成功
                // The label change makes the left button lead to the account tab, matching its
                // handling in onClick for type 4.
                result_text_up.setText("申请提现金额" + Utils.getFloatFormat(money) + "元");
                btn_result_left.setText("我的账户");
        }else if (type == 5){ //提现失败的时候
            btn_result_left.setText("重试");
            result_text_up.setText("提现失败");

            // Like type 3, the bank text is shown as is, so a null res leaves the lower line
            // blank.
            result_text_down.setText(res);
        }else if (type == 6){ //转入界面
            result_text_up.setText("余额转入生利宝成功");
            result_text_down.setVisibility(View.GONE);
        }else if (type == 7){ //转入失败
            // The reasons panel replaces the lower text, and with the right button gone the left
            // button is the only way forward.
            rl_cuowu.setVisibility(View.VISIBLE);
            result_text_down.setVisibility(View.GONE);
            result_text_up.setText("可能的原因:");
            btn_result_right.setVisibility(View.GONE);
        }else if (type == 8){ //转出界面
            result_text_up.setText("生利宝转出成功");
            result_text_down.setVisibility(View.GONE);
        }else if (type == 9){ //转出失败
            result_text_up.setText("生利宝转出失败");
            result_text_down.setVisibility(View.GONE);
            btn_result_right.setVisibility(View.GONE);
        }else if (type == 10){ //转出申请成功
            result_text_up.setVisibility(View.GONE);
            result_text_down.setText("转出金额预计将于1~2个工作日\n内转到您的银行卡，\n您的江西银行存管账户已激活");
            // Hiding the top-bar back area leaves only the two buttons and the hardware back key
            // to leave this screen.
            topBar_left_layout.setVisibility(View.GONE);
        }else if (type == 11){ //出借处理中
            result_text_up.setVisibility(View.GONE);
            result_text_down.setText(fanhui);
            tv_yinhang_fanhui.setVisibility(View.VISIBLE);
            tv_kefu_text.setVisibility(View.VISIBLE);
            // tv_info is hidden while the processing text from fanhui and the bank-return and
            // customer-service lines are shown.
            tv_info.setVisibility(View.GONE);
        }
    }

    @Override
    public void initDialog() {
        // The dialog's two text views are the only views bound to it, and both share this
        // activity's onClick.
        telDialog = DialogUtil.createDialog(this, R.layout.common_tel_dialog,
                R.style.CustomDialog);
        call_ok = (TextView) telDialog.findViewById(R.id.call_ok);
        call_cancel = (TextView) telDialog.findViewById(R.id.call_cancel);
        call_ok.setOnClickListener(this);
        call_cancel.setOnClickListener(this);
        DialogUtil.setDialogParams(this, telDialog, R.dimen.dialog_width_margin);
    }

    @Override
    public void dismissDialog() {
        // Safe to call when initDialog has not run or the dialog is already hidden.
        if (null != telDialog && telDialog.isShowing()) {
            telDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.topBar_left_layout: { //返回
                // Finishes every tracked activity and this one first, then relaunches the recharge
                // screen for types 2 and 3 or withdrawal for 4 and 5; other types just close.
                ArrayList<Activity> activitys0 = Constants.GetActivity();
                for (int x = 0; x < activitys0.size(); x++) {
                    activitys0.get(x).finish();
                }
                Constants.removeActivity();
                this.finish();
                if (type == 2 || type == 3){
                    intent = new Intent(this, RechargeActivity.class);
                    startActivity(intent);
                }else if (type == 4 || type == 5){  //跳转到提现
                    intent = new Intent(this, FragmentTiXianActivity.class);
                    startActivity(intent);
                }
                break;
            }
            // Relies on initDialog having already set telDialog; the listener exists only for type
            // 3.
            case R.id.tv_phone:
                telDialog.show();
                break;
            case R.id.call_ok:
                // The dialog closes after Utils.call starts the call.
                Utils.call(this);
                this.dismissDialog();
                break;
            case R.id.call_cancel:
                this.dismissDialog();
                break;
            case R.id.tv_xiane:  //超额详情
                // Opens the bank support page, passing Constants.WEB_BANKSUPPORT as the page type.
                intent = new Intent(this, OtherWebActivity.class);
                intent.putExtra("type", Constants.WEB_BANKSUPPORT);
                startActivity(intent);
                break;
            case R.id.btn_result_right: //根据类型来判断
                // Unlike the left button, this clears the tracked activities and this one before
                // routing, so any later startActivity runs from an activity that is already
                // finishing.
                ArrayList<Activity> activitys = Constants.GetActivity();
                for (int x = 0; x < activitys.size(); x++) {
                    activitys.get(x).finish();
                }
                Constants.removeActivity();
                this.finish();
                // Type 1 refreshes the account data through EventMyUser, selects tab 2 on the
                // shared main activity and brings MainTabsActivity to the front.
                if (type == 1){
                    EventBus.getDefault().post(new EventMyUser(0));
                    Constants.mainTabsActivity.tabHost.setCurrentTab(2);
                    Constants.mainTabsActivity.setSelected(2);
                    intent = new Intent(context, MainTabsActivity.class);
                    startActivity(intent);
                }else if (type == 4 || type == 10){
                    EventBus.getDefault().post(new EventLieBiao(0));
                    Constants.mainTabsActivity.tabHost.setCurrentTab(1);
                    Constants.mainTabsActivity.setSelected(1);
                    break;
                }else if (type == 0 || type == 2 || type == 3 || type == 5 || type==6 || type == 8 || type == 11){  //出借和充值
                    // Type 2 posts the list event EventLieBiao yet selects tab 2, unlike the other
                    // types in this branch, which post EventMyUser.
                    if (type == 2) {
                        EventBus.getDefault().post(new EventLieBiao(0));
                        Constants.mainTabsActivity.tabHost.setCurrentTab(2);
                        Constants.mainTabsActivity.setSelected(2);
                        intent = new Intent(context, MainTabsActivity.class);
                        startActivity(intent);
                    }else {
                        // Type 11, or any of these types when toubiao is 1, relaunches
                        // MainTabsActivity; otherwise only the tab changes. Example: type 6 with
                        // toubiao 0 selects tab 2 and starts nothing.
                        if (toubiao == 1 || type == 11) {
                            EventBus.getDefault().post(new EventMyUser(0));
                            Constants.mainTabsActivity.tabHost.setCurrentTab(2);
                            Constants.mainTabsActivity.setSelected(2);
                            intent = new Intent(context, MainTabsActivity.class);
                            startActivity(intent);
                        } else {
                            EventBus.getDefault().post(new EventMyUser(0));
                            Constants.mainTabsActivity.tabHost.setCurrentTab(2);
                            Constants.mainTabsActivity.setSelected(2);
                        }
                    }
                }

                break;
            case R.id.btn_result_left:  //根据类型来判断
                // The left button routes first and only clears the tracked activities and this one
                // afterwards, further down. Types 4 and 10 go to the account tab without a new
                // activity.
                if (type == 10 || type == 4){
                    EventBus.getDefault().post(new EventMyUser(0));
                    Constants.mainTabsActivity.tabHost.setCurrentTab(2);
                    Constants.mainTabsActivity.setSelected(2);
                }else {
                    if (type == 0 || type == 1 || type ==2 || type == 6 || type == 8 || type ==11){
                        // Both sub-branches here do the same thing: post EventLieBiao, select tab
                        // 1 and relaunch MainTabsActivity.
                        if (type == 2 || type ==11) {
                            EventBus.getDefault().post(new EventLieBiao(0));
                            Constants.mainTabsActivity.tabHost.setCurrentTab(1);
                            Constants.mainTabsActivity.setSelected(1);
                            intent = new Intent(context, MainTabsActivity.class);
                            startActivity(intent);
                        } else {
                            EventBus.getDefault().post(new EventLieBiao(0));
                            Constants.mainTabsActivity.tabHost.setCurrentTab(1);
                            Constants.mainTabsActivity.setSelected(1);
                            intent = new Intent(context, MainTabsActivity.class);
                            startActivity(intent);
                        }
                    }else if (type == 5){
                        intent = new Intent(this, FragmentTiXianActivity.class);
                        startActivity(intent);
                    }else if (type ==3){
                        intent = new Intent(this, RechargeActivity.class);
                        startActivity(intent);
                    }else if (type ==7 || type == 9){
                        intent = new Intent(this, WebActivity.class);
                        intent.putExtra("type", Constants.WEBVIEW_SHENGLI);
                        startActivity(intent);
                    }else {
                        EventBus.getDefault().post(new EventLieBiao(0));
                        Constants.mainTabsActivity.tabHost.setCurrentTab(1);
                        Constants.mainTabsActivity.setSelected(1);
                    }
                }

                // The same teardown as the other exits, placed after navigation so the retry
                // screens above are started while this activity is still alive.
                ArrayList<Activity> activitys1 = Constants.GetActivity();
                for (int x = 0; x < activitys1.size(); x++) {
                    activitys1.get(x).finish();
                }
                Constants.removeActivity();
                this.finish();

                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press acts, not auto-repeats, so holding back does not run the teardown
        // or start the recharge or withdrawal screen more than once; it follows the same routing
        // as the top-bar back area.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ArrayList<Activity> activitys = Constants.GetActivity();
            for (int x = 0; x < activitys.size(); x++) {
                activitys.get(x).finish();
            }
            Constants.removeActivity();
            this.finish();
            if (type == 2 || type ==3){
                intent = new Intent(this, RechargeActivity.class);
                startActivity(intent);
            }else if (type == 4 || type ==5){  //跳转到提现
                intent = new Intent(this, FragmentTiXianActivity.class);
                startActivity(intent);
            }
        }
        // The event is still passed on to the base class after the teardown and any new screen
        // have been started.
        return super.onKeyDown(keyCode, event);
    }

}
