/*
 * Lets the user enter an amount to invest in a project, optionally apply a coupon, check that
 * amount against the account balance and project limits, and submit it. onCreate builds the
 * risk-assessment dialog, reads the launch extras, asks presenters for the project's remaining
 * amount and agreement titles, and fetches the balance. The invest button leads to getCePing, then
 * setData. For project sets, an authorization check through isAutoShow comes first. setData either
 * opens a web invest page or shows a confirmation dialog that submits through
 * ItemSetTouBiaoPresenter, whose results arrive in touBiaoSuccessShow and isSuccessView. AvlBal,
 * projectFund and giftId are shared by these steps.
 */
package com.finance.ryhui.pepe.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.DialogUtil;
import com.android.base.utils.NumUtils;
import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.activity.NormalWebViewActivity;
import com.finance.ryhui.pepe.add.adapter.base.BaseViewHolder;
import com.finance.ryhui.pepe.add.dialog.TelMessageDialog;
import com.finance.ryhui.pepe.add.dialog.TouBiaoOkDialog;
import com.finance.ryhui.pepe.add.dialog.listener.OnClickListenerButton;
import com.finance.ryhui.pepe.add.entity.CommonBean;
import com.finance.ryhui.pepe.add.entity.ProductDetailEntity;
import com.finance.ryhui.pepe.add.presenter.ItemSetTouBiaoPresenter;
import com.finance.ryhui.pepe.add.presenter.ProItemSetPresenter;
import com.finance.ryhui.pepe.add.presenter.ProductMoneyPresenter;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

/**
 * 投标
 */
public class NewInvestActivity extends BaseActivity implements ItemSetTouBiaoPresenter.IItemSetTouBiaoView, ProItemSetPresenter.IProItemSetView, ProductMoneyPresenter.IGetMoneyView {
    private RelativeLayout rl_show; //关闭
    private EditText edt_invest; //投资金额
    private TextView tv_compile_text;
    private LinearLayout ll_quantou; //全投
    private RelativeLayout rl_hongbao; //使用红包
    private Button bt_button; //确认投资
    private TextView tv_name;//项目名称
    private TextView tv_yve, tv_hongbao, tv_chongzhi; //账号余额   红包  充值
    private TextView tv_jine_name, tv_jine, tv_ketou;//  实付金额 可投
    /**
     * Whole balance response map from getWorkData; only the AvlBal entry is read from it.
     */
    private Map<String, String> mapMessage; //余额
    /**
     * Raw balance string as the server sends it, possibly with thousands commas and a decimal
     * part. It stays null until getWorkData succeeds with that key, and while null the all-in
     * button only shows a toast.
     */
    private String AvlBal = null;//余额
    private ProgressDialog progressDialog;
    private String pid; //项目id
    /**
     * When isProjectList is "yes", whether this is null decides which id goes first in the money,
     * agreement and bid requests.
     */
    private String subPid;
    /**
     * Per-person cap from the launch intent. Both null and the literal text "null" count as no cap
     * in setData.
     */
    private String everyoneEndAmount; //单人限制投资金额
    /**
     * Id of the coupon picked in the coupon screen. It is cleared by the text watcher when the
     * amount is edited after a pick, and sent with the bid when set.
     */
    private String giftId;
    /**
     * Replaced by the launch extra in initView, so it may become null. Only "true" changes
     * behaviour: the coupon row is hidden and, without a per-person cap, amounts above 10000 are
     * refused.
     */
    private String xinshoutouzi = "false";
    private String limitTime;
    private String monthOrDay;
    private String all_m;
    /**
     * Only the value "yes" switches this screen to the project-set flow (authorization check,
     * confirmation dialog, presenter bid).
     */
    private String isProjectList;
    /**
     * First project id of a project set, filled by showProItemSetInfo. It is null until that
     * callback runs and is used for the deal page and the loan agreement.
     */
    String isFastId;
    /**
     * Remaining investable amount with commas removed, set by getMoneyShow. While null, all-in
     * does nothing and setData refuses every amount.
     */
    private String projectFund;//项目可投余额
    private Dialog cePingDialog;
    private ItemSetTouBiaoPresenter itemSetTouBiaoPresenter;
    private ProductMoneyPresenter moneyPresenter;
    /**
     * Kept in a field so its own confirm callback can dismiss it before submitting.
     */
    TouBiaoOkDialog touBiaoOkDialog;

    private RecyclerView recyItem;
    private TextView tv_text, tv_text_1;
    private Button bt_ceping;
    private TextView tv_guanbi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // cePingDialog runs before anything else so tv_text and tv_text_1 exist before getCePing
        // can fill them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_invest);
        cePingDialog();
        initView();
        getWorkData();
    }

    /**
     * Reads the launch extras, starts the remaining-amount and agreement requests, binds the
     * views, and resets coupon state on every amount edit.
     */
    private void initView() {
        pid = getIntent().getStringExtra("projectId");
        xinshoutouzi = getIntent().getStringExtra("xinshoutouzi");
        everyoneEndAmount = getIntent().getStringExtra("everyoneEndAmount");
        subPid = getIntent().getStringExtra("subprojectId");
        isProjectList = getIntent().getStringExtra("isProjectList");

        moneyPresenter = new ProductMoneyPresenter(context,this);
        // Project sets with a sub-project id and plain projects ask for the project's amount by
        // pid. A project set without one asks for the set's amount instead. The answer arrives in
        // getMoneyShow.
        if(isProjectList!=null&&"yes".equals(isProjectList)) {
            if(subPid!=null) {
                Log.v("项目集id",subPid+"   "+pid);
                moneyPresenter.getProductMoney(pid);
            }else {
                Log.v("项目集id",pid);
                moneyPresenter.getProductItemMoney(pid);
            }
        }else {
            moneyPresenter.getProductMoney(pid);
        }

        rl_show = (RelativeLayout) findViewById(R.id.rl_show);
        bt_button = (Button) findViewById(R.id.bt_button);
        rl_hongbao = (RelativeLayout) findViewById(R.id.rl_hongbao);
        ll_quantou = (LinearLayout) findViewById(R.id.ll_quantou);
        edt_invest = (EditText) findViewById(R.id.edt_invest);
        tv_yve = (TextView) findViewById(R.id.tv_yve);
        tv_ketou = (TextView) findViewById(R.id.tv_ketou);
        tv_hongbao = (TextView) findViewById(R.id.tv_hongbao);
        tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);
        tv_jine_name = (TextView) findViewById(R.id.tv_jine_name);
        tv_jine = (TextView) findViewById(R.id.tv_jine);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_compile_text = (TextView) findViewById(R.id.tv_compile_text);
        recyItem=(RecyclerView)findViewById(R.id.recy_item);
        tv_name.setText(getIntent().getStringExtra("name"));
        limitTime = getIntent().getStringExtra("top_2");
        monthOrDay = getIntent().getStringExtra("monthOrDay");

        if ("true".equals(xinshoutouzi)) {
            rl_hongbao.setVisibility(View.GONE);//使用红包隐藏
        }

        rl_show.setOnClickListener(this);
        ll_quantou.setOnClickListener(this);
        rl_hongbao.setOnClickListener(this);
        bt_button.setOnClickListener(this);
        tv_compile_text.setOnClickListener(this);
        tv_chongzhi.setOnClickListener(this);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {//红包重置
                // isLis is 1 only after a coupon id came back. Because the coupon screen was
                // opened with the previous amount, any edit drops that coupon.
                if (isLis != 0) {
                    giftId = null;
                    isLis = 0;
                    red = 0;
                }

                // The paid amount shown is reset to the typed amount, for example "1000" shows
                // 1000, until a new coupon is chosen.
                tv_jine_name.setText("实付金额（元）");
                tv_hongbao.setText("选择可用红包");
                tv_jine.setText(edt_invest.getText().toString().trim());
            }
        };
        edt_invest.addTextChangedListener(textWatcher);
        // Requests agreement titles for showXiyi. The two project-set branches also load set
        // details, which supply isFastId through showProItemSetInfo.
        if(isProjectList!=null&&"yes".equals(isProjectList)) {
            if(subPid!=null) {
                new ProItemSetPresenter(context,this).proItemSetInfo(subPid).getProItemXiyi();
            }else {
                new ProItemSetPresenter(context,this).proItemSetInfo(pid).getProItemXiyi();
            }
        }else {
            new ProItemSetPresenter(context,this).getProItemXiyi();
        }
    }

    // 是否已选择红包/加息券
    private int isLis = 0;
    private float red = 0;
    /**
     * Request code for the coupon screen; results for it are handled in onActivityResult.
     */
    private int INTENT_GIFT = 12;
    /**
     * Compared with the result code, not the request code, to recognise a rate-boost coupon coming
     * back from the coupon screen.
     */
    private int INTENT_JIAXI = 13;
    /**
     * Request code for the web invest page; its result is ignored.
     */
    private int INTENT_RECHARGE_INVEST=11;

    /**
     * 接收红包返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The amount is read once here, so both coupon branches compute from the text as it was
        // when the coupon screen returned.
        String investText = edt_invest.getText().toString().trim();
        if (requestCode == INTENT_RECHARGE_INVEST) {

        } else if (requestCode == INTENT_GIFT) {    // 返回红包
            if (data == null) {

            } else {
                // A non-empty "money" extra means a cash coupon. The paid amount is amount minus
                // coupon, for example 1000 − 50 gives 950.0, shown with the float's ".0".
                if (!TextUtils.isEmpty(data.getStringExtra("money"))) {
                    if (TextUtils.isEmpty(investText)) {
                        Utils.showToastShort(this, "金额不能为空！");
                    }
                    if (!TextUtils.isEmpty(investText) && !TextUtils.isEmpty(data.getStringExtra("money"))) {
                        Float valueFloat = Float.parseFloat(investText) - Float.parseFloat(data.getStringExtra("money"));
                        Float f1 = Float.parseFloat(investText) - Float.parseFloat(data.getStringExtra("money"));
                        tv_jine.setText(f1 + "");
                        tv_jine_name.setText("实付金额（元）");
                        tv_hongbao.setText(data.getStringExtra("money") + "元红包券");
                        red = Float.parseFloat(data.getStringExtra("money"));
                    }
                } else if(resultCode == INTENT_JIAXI){
                    Log.e("优惠券",data.getStringExtra("rate"));
                    tv_hongbao.setText(data.getStringExtra("rate")+"%加息券");
                    tv_jine_name.setText("实付金额（元）");
                    tv_jine.setText(investText + "");
                }

                // Any returned id marks a coupon as chosen, so the next edit to the amount clears
                // it.
                if (!TextUtils.isEmpty(data.getStringExtra("id"))) {
                    giftId = data.getStringExtra("id");
                    isLis = 1;
                    Utils.showLog("321321" + data.getStringExtra("id"));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bt_button:    // 投资
                // Ignores taps that come too quickly after the previous one, so one press does not
                // send two requests.
                if (Utils.isFastClick()) {
                    return;
                }
                // Project sets first ask the presenter whether automatic authorization is in
                // place; the answer comes back in isAutoShow, which may go on to getCePing.
                if(isProjectList!=null&&isProjectList.equals("yes")) {
                    if(itemSetTouBiaoPresenter==null) {
                        itemSetTouBiaoPresenter = new ItemSetTouBiaoPresenter(context, this);
                    }
                    itemSetTouBiaoPresenter.isAutoAuthor();
                }else {
                    getCePing();
                }
                break;
            case R.id.rl_show:
                finish();
                break;
            case R.id.tv_compile_text:
                if (Utils.isFastClick()) {
                    return;
                }
                // For project sets the deal page uses isFastId, which is still null if set details
                // have not arrived yet.
                if(isProjectList!=null&&"yes".equals(isProjectList)) {
                    Intent intent1 = new Intent(this, WebActivity.class);
                    intent1.putExtra("type", Constants.WEBVIEW_DEAL);
                    intent1.putExtra("projectId", isFastId);
                    startActivity(intent1);
                }else {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("type", Constants.WEBVIEW_DEAL);
                    intent.putExtra("projectId", pid + "");
                    startActivity(intent);
                }
                break;

            case R.id.tv_guanbi:
                cePingdismissDialog();
                break;
            // Opens the risk-evaluation page and closes this screen, so the investment flow
            // restarts after evaluation.
            case R.id.bt_ceping: //开启测评
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("type", Constants.CEPING_WEB);
                startActivity(intent);
                cePingdismissDialog();
                finish();
                break;
            case R.id.tv_chongzhi:
                startActivity(new Intent(NewInvestActivity.this, RechargeActivity.class));
                break;
            case R.id.ll_quantou:
                // Invests the largest multiple of 100 the balance allows, capped by the remaining
                // project amount. Example: AvlBal "1,234.56" becomes 1234 in formateNum, then
                // floor(12.34) × 100 = 1200. With projectFund "800", the field gets "800".
                if (AvlBal != null && AvlBal.length() > 0) {
                    double tuo = Math.floor(formateNum(AvlBal) / 100) * 100;
                    if(projectFund!=null) {
                        String tuo2 = "";
                        if (tuo > Float.parseFloat(projectFund)) {
                            tuo2 = (long) Float.parseFloat(projectFund) + "";
                        } else {
                            tuo2 = (long) tuo + "";
                        }
                        // Both branches produce whole numbers such as "1200".
                        if (tuo2.contains(".")) {
                            edt_invest.setText(tuo2.substring(0, tuo2.indexOf(".")));
                        } else {
                            edt_invest.setText(tuo2);
                        }
                    }
                } else {
                    Utils.showToastShort(this, "您的账户余额不足！");
                }
                break;
            case R.id.rl_hongbao:    // 红包
                // New-user projects take no coupons, matching the hidden coupon row.
                if ("true".equals(xinshoutouzi)) {
                    Utils.showToastShort(this, "新手标不可使用红包");
                    return;
                }
                // The coupon screen gets the current amount and the project term so it can offer
                // fitting coupons; its answer returns through onActivityResult.
                Intent intent1 = new Intent(this, INVESTRedPacketActivity.class);
                intent1.putExtra("money", edt_invest.getText().toString().trim());
                intent1.putExtra("top_2",limitTime);
                intent1.putExtra("monthOrDay",monthOrDay);
                startActivityForResult(intent1, INTENT_GIFT);
                break;

        }
    }

    /**
     * 个人测评结果
     */
    public void getCePing() {
        HttpClientEntity.get(this, Constants.USER_CEPING, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel response, String responseString, int code, Header[] headers) {
                super.onResultSuccess(response, responseString, code, headers);
                if (code == 0) {
                    Map<String, String> map = response.getMap();
                    String investText = edt_invest.getText().toString().trim();
                    if ("no".equals(map.get("isTest"))) {
                        //显示测评dialog
                        tv_text.setText(map.get("reskResp"));
                        tv_text_1.setText(map.get("viewWord"));
                        cePingshowDialog();
                    } else {
                        setData(investText);
                    }
                }
            }
        });
    }

    /**
     * 测评dialog
     */
    public void cePingDialog() {
        cePingDialog = DialogUtil.createDialog(this, R.layout.ceping_dialog, R.style.CustomDialog);
        tv_guanbi = (TextView) cePingDialog.findViewById(R.id.tv_guanbi);
        tv_text = (TextView) cePingDialog.findViewById(R.id.tv_text);
        tv_text_1 = (TextView) cePingDialog.findViewById(R.id.tv_text_1);
        bt_ceping = (Button) cePingDialog.findViewById(R.id.bt_ceping);
        tv_guanbi.setOnClickListener(this);
        bt_ceping.setOnClickListener(this);
        DialogUtil.setDialogParams(this, cePingDialog, R.dimen.dialog_width_margin);
    }

    /**
     * 显示dialog
     */
    public void cePingshowDialog() {
        cePingDialog.show();
    }

    /**
     * 隐藏dialog
     */
    public void cePingdismissDialog() {
        if (cePingDialog != null && cePingDialog.isShowing()) {
            cePingDialog.dismiss();
        }
    }

    /**
     * 余额刷新
     */
    public void getWorkData() {
        HttpClientEntity.get(this, Constants.NEW_USER_MY_BALANCE, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel response, String responseString, int code, Header[] headers) {
                super.onResultSuccess(response, responseString, code, headers);
                if (code == 0) {
                    mapMessage = response.getMap();
                    AvlBal = mapMessage.get("AvlBal");
                    if (AvlBal == null) {
                        tv_yve.setText("0.00");
                    } else {
                        tv_yve.setText(AvlBal);
                    }

                }
            }
        });
    }

    /**
     * Turns a balance string into whole yuan by removing commas and dropping the fractional part,
     * for example "12,345.67" gives 12345. The branches are chosen by looking at AvlBal, not the
     * argument, and every call passes AvlBal. A null AvlBal gives 0.
     */
    public double formateNum(String money) {
        float finalMoney = 0;
        if (AvlBal != null) {
            if (AvlBal.contains(",")) {
                String s = money.replace(",", "");
                if (AvlBal.contains(".")) {

                    String substring = s.substring(0, s.indexOf("."));
                    finalMoney = Float.parseFloat(substring);
                } else {
                    finalMoney = Float.parseFloat(s);
                }
            } else {
                if (AvlBal.contains(".")) {
                    String substring = money.substring(0, money.indexOf("."));
                    finalMoney = Float.parseFloat(substring);
                } else {
                    finalMoney = Float.parseFloat(money);
                }
            }
        }
        return finalMoney;
    }

    /**
     * 校验输入金额
     */
    public void setData(final String investText) {
        if (!TextUtils.isEmpty(investText)) {
            if (NumUtils.isNumber(investText)) {
                final int amount = Integer.parseInt(investText);
                Utils.showLog(amount + "&&&" + formateNum(AvlBal));
                if (amount < 100) {
                    Utils.showToastShort(this, "出借金额需大于100元");
                } else if (amount % 100 != 0) {
                    Utils.showToastShort(this, "出借金额需为100元的倍数！");
                } else if (amount > formateNum(AvlBal)) {
                    Utils.showToastShort(this, "您账号余额不足！");
                } else if (projectFund == null || amount > Float.parseFloat(projectFund)) {
                    Utils.showToastShort(this, "超过项目可投金额！");
                } else if (!"null".equals(everyoneEndAmount) && everyoneEndAmount != null) {
                    if (amount > Float.parseFloat(everyoneEndAmount)) {
                        // The cap is shown in units of 10000 yuan, for example "50000" gives 5.0
                        // before formatting.
                        Utils.showToastShort(this, "单人限制出借金额:" + Utils.getIntDoubleFormat(Float.parseFloat(everyoneEndAmount) / 10000 + "") + "万元");
                    } else {
                        // Plain projects invest through the web page; project sets first show a
                        // confirmation dialog.
                        if (TextUtils.isEmpty(isProjectList)||!isProjectList.equals("yes")) {
                            projectTouBiao(amount);
                        } else {
                            Log.e("isProjectList",isProjectList);
                            // The dialog shows the amount and the coupon label, or "未使用" when none
                            // was chosen. Confirming dismisses it and submits through the
                            // presenter.
                            touBiaoOkDialog = TouBiaoOkDialog.newInstance(context).setmOnClick(new OnClickListenerButton() {
                                @Override
                                public void OnClick(View view) {
                                    touBiaoOkDialog.dismiss();
                                    projectItemSetTouBiao(amount);
                                }
                            }).setMoney(amount + "");
                            if (!TextUtils.isEmpty(giftId)) {
                                touBiaoOkDialog.setGift(tv_hongbao.getText().toString());
                            } else {
                                touBiaoOkDialog.setGift("未使用");
                            }
                            touBiaoOkDialog.show(getFragmentManager(), "sss");
                        }
                    }
                } else {
                    // No per-person cap was given, so only new-user projects are limited, to
                    // 10000.
                    if (amount > 10000&&"true".equals(xinshoutouzi)) {
                        Utils.showToastShort(this, "单人限制出借金额:1万元");
                    } else {
                            if (TextUtils.isEmpty(isProjectList)||!isProjectList.equals("yes")) {
                                projectTouBiao(amount);
                            } else {
                                Log.e("isProjectList",isProjectList);
                                touBiaoOkDialog = TouBiaoOkDialog.newInstance(context).setmOnClick(new OnClickListenerButton() {
                                    @Override
                                    public void OnClick(View view) {
                                        touBiaoOkDialog.dismiss();
                                        projectItemSetTouBiao(amount);
                                    }
                                }).setMoney(amount + "");
                                if (!TextUtils.isEmpty(giftId)) {
                                    touBiaoOkDialog.setGift(tv_hongbao.getText().toString());
                                } else {
                                    touBiaoOkDialog.setGift("未使用");
                                }
                                touBiaoOkDialog.show(getFragmentManager(), "sss");
                            }
                    }
                }
            } else {
                Utils.showToastShort(this, "请填写正确金额！");
            }
        } else {
            Utils.showToastShort(this, "金额不能为空！");
        }

    }

    /**
     * Shows a blocking progress dialog, which stays until touBiaoSuccessShow, toubiaoFailShow,
     * isSuccessView or onStop dismisses it. With a sub-project id, subPid goes first and pid last;
     * otherwise pid goes first and the null subPid last.
     */
    private void projectItemSetTouBiao(int investText){
        if(itemSetTouBiaoPresenter==null){
            itemSetTouBiaoPresenter=new ItemSetTouBiaoPresenter(context,this);
        }
        progressDialog = ProgressDialog.show(context, "请稍等...", "投标处理中...", true);
        if(subPid!=null) {
            Log.v("项目集id",subPid+"   "+pid);
            itemSetTouBiaoPresenter.touBiao(subPid, giftId, investText + "", pid);
        }else {
            Log.v("项目集id", pid);
            itemSetTouBiaoPresenter.touBiao(pid, giftId, investText + "", subPid);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Prevents the progress dialog from staying on screen after the activity is no longer
        // visible.
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    /**
     * Hands the bid to the web invest page instead of the presenter and stores this activity in
     * Constants.
     */
    private void projectTouBiao(int amount){
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("type", Constants.WEBVIEW_TAG_INVEST);
        // The amount is sent as a double extra. giftId is added only when a coupon was chosen.
        intent.putExtra("money",(double)amount);
        intent.putExtra("projectId", pid);
        if (giftId != null) {
            intent.putExtra("giftId", giftId);
        }
        startActivityForResult(intent,INTENT_RECHARGE_INVEST);
        Constants.setActivity(this);
    }

    @Override
    public void touBiaoSuccessShow(String result) {
        if("success".equals(result)){
            Log.v("项目集投标",result);
            if(itemSetTouBiaoPresenter==null){
                itemSetTouBiaoPresenter=new ItemSetTouBiaoPresenter(context,this);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemSetTouBiaoPresenter.isSuccessView();
                }
            },5000);

        }else {
            progressDialog.dismiss();
            Utils.showToastShort(context,result);
        }
    }

    @Override
    public void toubiaoFailShow() {
        Utils.showToastShort(context,"投标失败!");
        progressDialog.dismiss();
    }

    @Override
    public void isSuccessView(String status,String message,String res) {
        progressDialog.dismiss();
        Log.e("投标成功", "投标成功" + status);
        if (status.equals("success")) {
            Intent intent = new Intent(context, NewResultActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("toubiao", 1);
            // The amount is read again from the input field, so it must still parse as a double at
            // this point.
            intent.putExtra("money", Double.parseDouble(edt_invest.getText().toString().trim()));
            startActivity(intent);
            finish();

        } else if (status.equals("handling")) {
            Intent intent = new Intent(context, NewResultActivity.class);
            intent.putExtra("res", "");
            intent.putExtra("type", 11);
            intent.putExtra("fanhui", "出借处理中...");
            startActivity(intent);
            finish();

        } else if (status.equals("fail")) {
            Intent intent = new Intent(context, NewResultActivity.class);
            intent.putExtra("res", res);
            intent.putExtra("type", 1);
            intent.putExtra("fanhui", message);
            startActivity(intent);
            finish();

        }
    }

    @Override
    public void isAutoShow(String money) {
        if(money.equals("no")) {
            new TelMessageDialog(context).show(getFragmentManager(), "aa");
        }else {
            getCePing();
        }
    }

    @Override
    public void showProItemSetInfo(ProductDetailEntity productDetail) {
        isFastId=productDetail.getFirstProjectId();
    }

    @Override
    public void showXiyi(ArrayList<String> xiyi) {
        recyItem.setLayoutManager(new GridLayoutManager(context,2));
        recyItem.setHasFixedSize(false);
        recyItem.setAdapter(new XieyiAdapter(xiyi));
    }

    @Override
    public void goToProductSug(String productSug) {

    }

    @Override
    public void getMoneyShow(String money) {
        tv_ketou.setText(money);
        all_m=money;
        if(all_m!=null){
            projectFund=all_m.replace(",","");
        }
    }

    /**
     * Lists agreement titles. The loan-agreement sample needs a login and the right project id;
     * any other title opens a generic agreement page addressed by its title.
     */
    class XieyiAdapter extends RecyclerView.Adapter<XieyiAdapter.XYViewHolder>{
        ArrayList<String> arrayList;

        public XieyiAdapter(ArrayList<String>arrayList){
            this.arrayList=arrayList;
        }

        @Override
        public NewInvestActivity.XieyiAdapter.XYViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.ada_xiyi, parent, false);
            XYViewHolder holder = new XYViewHolder(inflate);
            return holder;
        }

        @Override
        public void onBindViewHolder(NewInvestActivity.XieyiAdapter.XYViewHolder holder, final int position) {
            // Titles are wrapped in book-title brackets; the raw title is what gets compared and
            // sent.
            holder.mTvName.setText("《"+arrayList.get(position)+"》");
            holder.mTvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if("借款协议范本".equals(arrayList.get(position))) {
                        if (!Utils.isFastClick()) {
                            // Constants.isLogin equal to 1 sends the user to the login screen
                            // instead of the agreement.
                            if (Constants.isLogin == 1) {
                                Intent intent = new Intent(context, NewUserLoginActivity.class);
                                context.startActivity(intent);
                            } else {
                                if(!TextUtils.isEmpty(isProjectList)&&isProjectList.equals("yes")){
                                    // A project set with a sub-project id uses pid and does
                                    // nothing if pid is null. Without a sub-project id it uses
                                    // isFastId.
                                    if (subPid != null) {
                                        if (pid != null) {
                                            Intent intent1 = new Intent(context, WebActivity.class);
                                            intent1.putExtra("type", Constants.WEBVIEW_XIEYI);
                                            intent1.putExtra("projectId", pid);
                                            intent1.putExtra("title", "借款协议范本");
                                            context.startActivity(intent1);
                                        }
                                    }else {
                                        Intent intent1 = new Intent(context, WebActivity.class);
                                        intent1.putExtra("type", Constants.WEBVIEW_XIEYI);
                                        intent1.putExtra("projectId", isFastId);
                                        intent1.putExtra("title", "借款协议范本");
                                        context.startActivity(intent1);
                                    }
                                }else {
                                    Intent intent1 = new Intent(context, WebActivity.class);
                                    intent1.putExtra("type", Constants.WEBVIEW_XIEYI);
                                    intent1.putExtra("projectId", pid);
                                    intent1.putExtra("title", "借款协议范本");
                                    context.startActivity(intent1);
                                }

                            }
                        }
                    }else {
                        // The title is put into the query string as it is, so the page is chosen
                        // by the title text.
                        String url=Constants.HOST_NOS+
                                "/common/main/agreementDetail?title="+arrayList.get(position);
                        Intent intent = new Intent(context, NormalWebViewActivity.class);
                        final CommonBean commonBean=new CommonBean();
                        commonBean.setTitle(arrayList.get(position)).setType(1).setUrl(url);
                        intent.putExtra("KAIHU",commonBean);
                        context.startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null title list shows no rows instead of failing.
            return arrayList!=null?arrayList.size():0;
        }

        class XYViewHolder extends BaseViewHolder{

            private TextView mTvName;

            public XYViewHolder(View view) {
                super(context, view);
                mTvName = (TextView) view.findViewById(R.id.tv_name);
            }
        }
    }
}
