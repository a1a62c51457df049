/*
 * Shows the logged-in user's account center. `init` runs on create, on every resume and on an
 * `EventMyUser` event carrying 0. It rebinds the views, rebuilds the prompt dialog and sends
 * separate requests whose callbacks fill in the balances, the message icon, the avatar and the
 * profile map `mapGeRen`. `onClick` sends the user to other screens. Actions that need an opened
 * account first check the shared static `Constants.custId` and `Constants.isPsw`; if those fail,
 * they fill in and show the prompt dialog instead. The withdraw check runs asynchronously in
 * `getZhuangtai` and reads `mapGeRen`, so its result depends on whether `getWorkData` has already
 * answered.
 */
package com.finance.ryhui.pepe.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.utils.DialogUtil;
import com.android.base.utils.Utils;
import com.android.ryhui.fragment.FragmentTiXianActivity;
import com.android.ryhui.pepe.bean.EventMyUser;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.RyhuiApp;
import com.finance.ryhui.pepe.lockpwd.Refresh;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.finance.ryhui.pepe.view.CircularImage;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;
import com.tandong.sa.eventbus.EventBus;

import java.util.Map;

import org.apache.http.Header;

/**
 * 用户中心主页
 */
public class NewUserCenterActivity extends BaseActivity implements Refresh {

    /**
     * Set to this activity in `init` before the first request is sent. Every request helper passes
     * it to `HttpClientEntity`, so calling one before `init` would pass null.
     */
    private Context context;
    TextView topBar_title;
    private TextView tv_kaihu;
    private ImageView iv_guanbi;

    //账户总金额
    TextView tv_je_info;
    //日盈汇收益
    TextView tv_shouyi;
    //账户余额
    TextView tv_yue;
    //头像
    private CircularImage iv_touxiang;
    //充值
    TextView tv_chongzhi;
    //提现
    TextView tv_tixian;
    //开通存管账户
    Button bt_kaihu;

    //点击事件
    //账户总金额
    RelativeLayout rl_zichan;
    //未开户
    RelativeLayout rl_zichan_weikaihu;
    //设置
    RelativeLayout rl_show;
    //我的投资
    LinearLayout ll_touzi;
    //我的利息/回款
    LinearLayout ll_huikuan;
    //我的转让
    LinearLayout ll_zhuanrang;
    //我的红包
    LinearLayout ll_my_hongbao;
    //我的奖品
    LinearLayout ll_my_jiangpin;
    //邀请有奖
    LinearLayout ll_yaoqing;
    //银行卡管理
    LinearLayout ll_yinhang;
    //资金记录
    LinearLayout ll_jilu;

    /**
     * Response map of the avatar request; only its "headUrl" entry is read, to build the image
     * address.
     */
    private Map<String, String> touXiangmap;

    private int firstly = 0;
    /**点击返回键*/
    private long mExitTime = 0;

    //消息
    TextView tv_compile_text;

    /**提现前查询的账户状态*/
    private Map<String, String> mapMessage;

    /**
     * Copied from the status response each time `getZhuangtai` succeeds; the withdraw decision
     * below does not read them.
     */
    private String login,setAccount,setPwd;

    /**获取个人信息开户状态*/
    private Map<String, String> mapGeRen;

    private boolean tixian = false;

    /**
     * These views belong to whichever dialog `kaihuDialog()` built last. Every `init` builds a new
     * dialog, so texts set on them by an earlier click fall back to the layout's own text after a
     * resume.
     */
    private TextView tv_quxiao,tv_queren,tv_text;
    private Dialog kaihuDialog;

    //dialog
    TextView dialog_title,confirm_content;

    private ProgressDialog progressDialog = null;

    /**开户请求码*/
    static public int INTENT_OPEN = 0;
    /**
     * Request codes passed to `startActivityForResult` and compared in `onActivityResult`;
     * `INTENT_OPEN` is also reused when the trade-password page is opened.
     */
    static public int INTENT_CASH = 1;
    static public int INTENT_CHARGE = 2;
    static public int INTENT_BANGKA = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before `super.onCreate`. Because `init` runs only after both
        // calls, all its `findViewById` lookups find views from `new_user_center`.
        setContentView(R.layout.new_user_center);
        super.onCreate(savedInstanceState);
        // The registration lets `onEventMainThread` receive `EventMyUser` posts; `onDestroy`
        // unregisters it to match.
        EventBus.getDefault().register(this);
        //点返回键 可以退出程序
        Constants.tuichu = true;
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

    }

    /**
     * Only message value 0 triggers a full reload through `init`, which re-sends every request;
     * other values are ignored.
     */
    public void onEventMainThread(EventMyUser eventMyUser) {
        if(eventMyUser.getMsg() == 0){
            //刷新页面
            init();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Two back presses within 2000 ms close the screen. Worked example: the first press
            // finds `mExitTime` at 0, so the gap is far above 2000; the toast shows and the time
            // is stored. A second press 1500 ms later gives a gap of 1500, which is not above
            // 2000, so `finish` runs. When `Constants.tuichu` is false, a single press finishes.
            if(Constants.tuichu && (System.currentTimeMillis() - mExitTime) > 2000){
                Toast.makeText(this,"再按一次退出程序",Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            }else {
                finish();
            }
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    private void init(){
        // Dismisses any showing prompt and builds a fresh one, so repeated `init` calls never
        // leave the old dialog on screen.
        kaihuDialog();

        context = this;
        // The profile request is sent before the views are looked up. Its result only fills
        // `mapGeRen`, which the withdraw and confirm paths read later.
        getWorkData();

        rl_show = (RelativeLayout) findViewById(R.id.rl_show);
        tv_compile_text = (TextView) findViewById(R.id.tv_compile_text);
        topBar_title = (TextView) findViewById(R.id.topBar_title);
        // `preferences` comes from `BaseActivity`; the top bar shows the stored login name.
        topBar_title.setText(preferences.getLoginUsername());

        tv_je_info = (TextView) findViewById(R.id.tv_je_info);
        tv_shouyi = (TextView) findViewById(R.id.tv_shouyi);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        iv_touxiang = (CircularImage) findViewById(R.id.iv_touxiang);
        tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);
        tv_tixian = (TextView) findViewById(R.id.tv_tixian);
        bt_kaihu = (Button) findViewById(R.id.bt_kaihu);

        rl_zichan = (RelativeLayout) findViewById(R.id.rl_zichan);
        rl_zichan_weikaihu = (RelativeLayout) findViewById(R.id.rl_zichan_weikaihu);

        // `getMyMessage` reads `tv_compile_text` in its callback; the field was assigned above
        // before this request is sent.
        getMyMessage();
        ll_touzi = (LinearLayout) findViewById(R.id.ll_touzi);
        ll_huikuan = (LinearLayout) findViewById(R.id.ll_huikuan);
        ll_zhuanrang = (LinearLayout) findViewById(R.id.ll_zhuanrang);
        ll_my_hongbao = (LinearLayout) findViewById(R.id.ll_my_hongbao);
        ll_my_jiangpin = (LinearLayout) findViewById(R.id.ll_my_jiangpin);
        ll_yaoqing = (LinearLayout) findViewById(R.id.ll_yaoqing);
        ll_yinhang = (LinearLayout) findViewById(R.id.ll_yinhang);
        ll_jilu = (LinearLayout) findViewById(R.id.ll_jilu);

        //判断是否开户
        if(Constants.custId != null){
            // A non-null `custId` counts as opened here, even an empty string. `onActivityResult`
            // instead uses `TextUtils.isEmpty`, which treats an empty string as not opened.
            rl_zichan_weikaihu.setVisibility(View.GONE);
            rl_zichan.setVisibility(View.VISIBLE);
        } else {
            rl_zichan_weikaihu.setVisibility(View.VISIBLE);
            rl_zichan.setVisibility(View.GONE);
        }

        //点击事件
        ll_touzi.setOnClickListener(this);
        rl_zichan.setOnClickListener(this);
        rl_show.setOnClickListener(this);
        tv_compile_text.setOnClickListener(this);
        tv_chongzhi.setOnClickListener(this);
        tv_tixian.setOnClickListener(this);
        bt_kaihu.setOnClickListener(this);
        ll_my_hongbao.setOnClickListener(this);
        ll_my_jiangpin.setOnClickListener(this);
        ll_huikuan.setOnClickListener(this);
        ll_yaoqing.setOnClickListener(this);
        ll_yinhang.setOnClickListener(this);
        ll_jilu.setOnClickListener(this);
        ll_zhuanrang.setOnClickListener(this);

        // The three requests run independently, and their callbacks may arrive in any order. Each
        // callback touches only its own views or fields.
        getMyBalance();

        getMessageCount1();

        sendHttpRequest();


    }

    public void kaihuDialog(){
        kaihudismissDialog();
        // The dialog uses the custom dialog style, and its width comes from `dialog_width_margin`
        // through `DialogUtil`.
        kaihuDialog = DialogUtil.createDialog(this,
                R.layout.new_kaihu_dialog,
                R.style.CustomDialog);
        tv_text = (TextView) kaihuDialog.findViewById(R.id.tv_text);
        tv_quxiao = (TextView) kaihuDialog.findViewById(R.id.tv_quxiao);
        tv_queren = (TextView) kaihuDialog.findViewById(R.id.tv_queren);

        // The cancel and confirm buttons are routed to `onClick` cases `tv_quxiao` and
        // `tv_queren`.
        tv_quxiao.setOnClickListener(this);
        tv_queren.setOnClickListener(this);
        DialogUtil.setDialogParams(this, kaihuDialog, R.dimen.dialog_width_margin);
    }

    public void kaihushowDialog(){
        // Shows the dialog with whatever text its views hold at that moment, either the layout's
        // default or text set by an earlier click.
        kaihuDialog.show();
    }

    public void kaihudismissDialog(){
        // The null check covers the first call from `init`, when no dialog has been built yet.
        if(kaihuDialog != null){
            if(kaihuDialog.isShowing()){
                kaihuDialog.dismiss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This repeats the visibility choice from `init`, which runs again just below. Android
        // calls `onResume` right after `onCreate`, so at launch `init` and all its requests run
        // twice.
        if(Constants.custId != null){
            rl_zichan_weikaihu.setVisibility(View.GONE);
            rl_zichan.setVisibility(View.VISIBLE);
        } else {
            rl_zichan_weikaihu.setVisibility(View.VISIBLE);
            rl_zichan.setVisibility(View.GONE);
        }

        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Balances are reloaded after any returning screen, whatever the request or result code.
        getMyBalance();
        //充值 提现
        if(requestCode == INTENT_CASH || requestCode == INTENT_CHARGE){
        } else if(requestCode == INTENT_BANGKA){
            tixian = false;
        } else if (requestCode == INTENT_OPEN){
            // Only a non-empty `custId` switches the panels. After the opening page returns,
            // `init` from the following `onResume` re-evaluates the same panels with its non-null
            // test.
            if(!TextUtils.isEmpty(Constants.custId)){
                rl_zichan.setVisibility(View.VISIBLE);
                rl_zichan_weikaihu.setVisibility(View.GONE);
            }
        }
    }

    //账户总金额   收益  账户余额
    public void getMyBalance(){
        String url = Constants.NEW_USER_MY_BALANCE;
        HttpClientEntity.get(context, url, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel resp, String msg, int rc, Header[] headers) {
                super.onResultSuccess(resp, msg, rc, headers);
                if (rc == 0) {
                    // A successful response with a nonzero `rc` leaves the balance fields as they
                    // were; only a failure callback resets them.
                    setData(resp);
                }
            }
            @Override
            public void onResultFail(String msg, int rc) {
                super.onResultFail(msg, rc);

                // On failure, all three amounts show "0.00" rather than keeping stale values.
                tv_je_info.setText("0.00");
                tv_shouyi.setText("0.00");
                tv_yue.setText("0.00");
            }
        });
    }

    //消息
    public void getMessageCount1(){
        String url = Constants.NEW_USER_MY_BALANCE1;
        HttpClientEntity.get(context, url, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel resp, String msg, int rc, Header[] headers) {
                super.onResultSuccess(resp, msg, rc, headers);
                if( rc == 0 ){
                    //消息是否有未读.数字表示未读条数
                    String msgCount = resp.getMap().get("msgCount");
                    // Looks up the count view from the reply but changes nothing on screen.
                    TextView count = (TextView) findViewById(R.id.user_message_count);
                }
            }
        });
    }

    //消息
    public void getMyMessage(){
        // Without a network, this only dismisses any progress dialog; the request below is still
        // sent.
        if (!Utils.isNetwork(context)) {
            if(progressDialog != null){
                progressDialog.dismiss();
            }
        }
        String url = Constants.NEW_USER_MY_Message;

        HttpClientEntity.get(context, url, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel resp, String msg, int rc, Header[] headers) {
                super.onResultSuccess(resp, msg, rc, headers);
                if (rc == 0) {
                    //消息是否有未读.数字表示未读条数
                    if(!"0".equals(resp.getMap().get("msgs"))){
                            tv_compile_text.setBackgroundResource(R.drawable.new_user_center_xiaoxi_yes);
                        }else {
                            tv_compile_text.setBackgroundResource(R.drawable.new_user_center_xiaoxi_no);
                    }

                }
            }
        });
    }

    //消息条数
    public void getMessageCount(){
        // Same pattern as `getMessageCount1`, but against the older count address.
        String url = Constants.USER_MY_MESSAGE_COUNT;
        HttpClientEntity.get(context, url, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel resp, String msg, int rc, Header[] headers) {
                super.onResultSuccess(resp, msg, rc, headers);
                if( rc == 0 ){
                    String msgCount = resp.getMap().get("msgCount");
                    TextView count = (TextView) findViewById(R.id.user_message_count);
                }
            }
        });
    }

    public void setData(ResponseModel resp){
        Map<String, String> map = resp.getMap();
        // A null map leaves all three amounts untouched. Keys missing from a non-null map make
        // `setText` receive null.
        if (map != null) {
            tv_je_info.setText(map.get("total"));
            tv_shouyi.setText(map.get("earnedInRYH"));
            tv_yue.setText(map.get("AvlBal"));
            if(progressDialog != null){
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void Refresh() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.rl_show:
                Intent shezhi = new Intent(this, NewSheZhiActivity.class);
                startActivity(shezhi);
                break;

            case R.id.tv_compile_text:
                //消息
                Intent mMessage = new Intent(this, UserMessageActivity.class);
                startActivity(mMessage);

                break;
            case R.id.tv_quxiao:
                kaihudismissDialog();
                break;
            // Confirm decides the next screen in order: no account opens `KaiHuActivity` for a
            // result. An account without a trade password (`isPsw` 1) opens the web page with
            // "idType=01" appended. Otherwise the "msg" entry of `mapGeRen` chooses between the
            // withdraw screen and bank-card binding, where "notBank" means binding. The dialog is
            // dismissed after any branch.
            case R.id.tv_queren:

                //判断是否开户
                if (Constants.custId != null) {
                    //判断是否设置密码
                    if (Constants.isPsw == 1) {   //未设置
                        Intent startIntent = new Intent(this, WebViewActivity.class);
                        startIntent.putExtra("link", Constants.NEW_BANK_BIND + "?idType=01");
                        startIntent.putExtra("title", "交易密码");
                        startActivityForResult(startIntent, INTENT_OPEN);
                    } else {
                        //判断是否绑定银行卡
                        if (!"notBank".equals(mapGeRen.get("msg"))) {
                            Intent intent = new Intent(this,FragmentTiXianActivity.class);
                            startActivity(intent);

                        } else { //未绑定银行卡
                            Intent intent = new Intent(this, NewUserBank.class);
                            startActivity(intent);

                        }
                    }
                } else {
                    //未开户
                    Intent kaihu = new Intent(context, KaiHuActivity.class);
                    startActivityForResult(kaihu, INTENT_OPEN);
                }
                kaihudismissDialog();
                break;

            case R.id.ll_jilu:
                //资金记录
                Intent intent_t = new Intent(this, NewUserRecordActivity.class);
                startActivity(intent_t);
                break;
            case R.id.tv_chongzhi: //充值
                // Top-up needs an opened account and a trade password. Without an account, the
                // dialog shows its current text unchanged.
                if (Constants.custId != null) {
                    //判断是否设置密码
                    if (Constants.isPsw == 1) {   //未设置
                        tv_text.setText("资金更安全,请先设置交易密码再进行出借/提现");
                        tv_queren.setText("设置交易密码");
                        kaihushowDialog();
                    } else {
                        Intent intent = new Intent(this, RechargeActivity.class);
                        startActivity(intent);
                    }
                } else {
                    //未开户
                    kaihushowDialog();
                }
                break;
            case R.id.tv_tixian:  //提现
                if (Constants.custId != null) {
                    // The withdraw choice is deferred until the status request returns, so a tap
                    // gives no immediate feedback.
                    getZhuangtai();
                } else {
                    //未开户
                    kaihushowDialog();
                }
                break;
            case R.id.rl_zichan:
                if (Constants.custId != null) {
                    Intent intent = new Intent(this, PropertyActivity.class);
                    startActivity(intent);
                } else {
                    kaihushowDialog();
                }

                break;
            case R.id.bt_kaihu:
                //是否快速点击
                //开户
                if(!Utils.isFastClick()){
                    Intent kaihu = new Intent(context, KaiHuActivity.class);
                    kaihu.putExtra("zhuce_kaihu", 0);
                    kaihu.putExtra("type",Constants.WEBVIEW_TAG_OPENACC);
                    startActivityForResult(kaihu, INTENT_OPEN);
                }
                break;
            case R.id.ll_touzi:
                Intent intent_dd = new Intent(this, NewMyTouZiActivity.class);
                startActivity(intent_dd);
                break;
            case R.id.ll_huikuan:
                Intent intent_h = new Intent(this, HkjhActivity.class);
                startActivity(intent_h);
                break;
            case R.id.ll_zhuanrang:
                if (Constants.custId != null) {
                    // This item opens the same asset screen as `rl_zichan`, behind the same
                    // account check.
                    Intent intent_z = new Intent(this, PropertyActivity.class);
                    startActivity(intent_z);
                } else {
                    kaihushowDialog();
                }
                break;
            case R.id.ll_my_hongbao:
                Intent intent_hongbao = new Intent(this, NewUserRedPacketActivity2.class);
                startActivity(intent_hongbao);
                break;
            case R.id.ll_my_jiangpin:
                Intent intent_j = new Intent(this, NreMyJiangPinActivity.class);
                startActivity(intent_j);
                break;
            case R.id.ll_yaoqing:
                Intent intent_y = new Intent(this, NewYaoQingActivity.class);
                startActivity(intent_y);
                break;
            case R.id.ll_yinhang:
                if (Constants.custId != null) {
                    Intent intent_b = new Intent(this, NewUserBank.class);
                    startActivity(intent_b);
                } else {
                    kaihushowDialog();
                }

                break;
        }
    }

    public String getAccountString(String login){
        return login;
    }

    public void getZhuangtai(){
        String url = Constants.NEW_USER_ZHUANGTAI;
        HttpClientEntity.get(context, url, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel resp, String msg, int rc, Header[] headers) {
                super.onResultSuccess(resp, msg, rc, headers);
                if( rc == 0 ){
                    // The decision below reads the static `Constants` flags and `mapGeRen`, not
                    // the fields just copied from this response.
                    mapMessage = resp.getMap();
                    login = mapMessage.get("login");
                    setAccount = mapMessage.get("setAccount");
                    setPwd = mapMessage.get("setPwd");


                    //判断是否开户
                    if (Constants.custId != null) {
                        //判断是否设置密码
                        if (Constants.isPsw == 1) {   //未设置
                            tv_text.setText("资金更安全,请先设置交易密码再进行出借/提现");
                            tv_queren.setText("设置交易密码");
                            kaihushowDialog();
                        } else {
                            //判断是否绑定银行卡
                            if (mapGeRen != null) {
                                if (!"notBank".equals(mapGeRen.get("msg"))) {
                                    Intent intent = new Intent(NewUserCenterActivity.this,FragmentTiXianActivity.class);
                                    startActivity(intent);
                                } else {
                                    tv_text.setText("资金更安全,请先绑定银行卡再进行充值/提现");
                                    tv_queren.setText("立即绑卡");
                                    kaihushowDialog();
                                }
                            }
                        }

                    } else {
                        // The no-account case gets its own prompt text, unlike the direct
                        // `kaihushowDialog` calls in `onClick`.
                        tv_text.setText("资金更安全,请开通江西银行资金存管账户");
                        tv_queren.setText("立即开通");
                        kaihushowDialog();
                    }



                }
            }
        });
    }

    //头像
    private void sendHttpRequest() {
        RequestParams params = new RequestParams();
        // The user id from `preferences` is the only parameter of the avatar lookup.
        params.add("uid",preferences.getUserID());
        HttpClientEntity.post(this, params, Constants.NEW_USER_XIAZAI_FILE, new HttpResultHandler(){
            @Override
            public void onResultSuccess(ResponseModel model, String msg, int rc, Header[] headers) {
                super.onResultSuccess(model, msg, rc, headers);
                if (rc == 0) {
                    touXiangmap = model.getMap();
                    //头像
                    BitmapUtils bitmapUtils = new BitmapUtils(RyhuiApp.getInstance());
                    bitmapUtils.display(iv_touxiang, Constants.HOST  + "/common/main/attachment/" + touXiangmap.get("headUrl"));

                }
            }
        });
    }


    /**从服务器上获取个人资料*/
    public void getWorkData() {
        String url = Constants.NEW_CHONGZHI_XINXI;
        HttpClientEntity.get(context, url, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel resp, String msg, int rc, Header[] headers) {
                super.onResultSuccess(resp, msg, rc, headers);
                if (rc == 0) {
                    // `mapGeRen` is replaced only on success, so a failed reload keeps the
                    // previous profile map.
                    mapGeRen = resp.getMap();
                }
            }
        });
    }
}
