package com.finance.ryhui.pepe.add.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.utils.DialogUtil;
import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.BaseActivity;
import com.finance.ryhui.pepe.activity.KaiHuActivity;
import com.finance.ryhui.pepe.activity.NewEarningsActivity;
import com.finance.ryhui.pepe.activity.NewInvestActivity;
import com.finance.ryhui.pepe.activity.NewUserLoginActivity;
import com.finance.ryhui.pepe.activity.WebActivity;
import com.finance.ryhui.pepe.activity.WebViewActivity;
import com.finance.ryhui.pepe.add.adapter.base.BaseViewHolder;
import com.finance.ryhui.pepe.add.dialog.BaseCenterMsgDialog;
import com.finance.ryhui.pepe.add.dialog.listener.BaseListener;
import com.finance.ryhui.pepe.add.entity.CommonBean;
import com.finance.ryhui.pepe.add.entity.ProductDetailEntity;
import com.finance.ryhui.pepe.add.presenter.ProItemSetPresenter;
import com.finance.ryhui.pepe.add.presenter.ToDoListPresenter;
import com.finance.ryhui.pepe.view.NumberProgressBar;

import java.util.ArrayList;

/**
 * 项目集
 */
public class ProItemSetActivity extends BaseActivity implements ProItemSetPresenter.IProItemSetView, ToDoListPresenter.IToDoListView {
    private TextView mTvMoney;
    private TextView mTvKetou;
    private TextView mTvLv;
    private TextView mTvDeadline;
    private TextView mTvZonge;
    private TextView mTvProSug;
    private TextView mTvProInfo;
    private TextView mTvProSafe;
    private TextView mTvProRead;
    private TextView mTvBaifen;
    private TextView mTvXiyi;
    private ImageView mIvJisuanqi;
    private Button mBtButton;
    private NumberProgressBar mNumberProgressBar;
    /**
     * Package-private presenter that onCreate builds. If it is null when the product-description
     * link is tapped, onClick replaces it with a fresh presenter.
     */
    ProItemSetPresenter proItemXiyi;
    private LinearLayout mTopBarLeftLayout;
    private TextView mTopBarTitle;
    private RecyclerView mRecyItem;
    /**
     * Project set id from the intent. It is used for the detail request, for the introduction
     * screen and as projectId when investing.
     */
    private String id;
    private String name;
    /**
     * Remaining money from the loaded detail. It is shown on screen and sent as available2 by
     * dimssDialog.
     */
    private String available;
    private String limitTime;
    private String investorFixedRate;
    private String monthOrDay;
    private String everyoneEndAmount;
    private String percent;
    /**
     * First project id from the loaded detail, null until showProItemSetInfo runs. The calculator
     * and the loan agreement sample page receive it.
     */
    private String firstId;
    private String projectStatus;
    private TextView tv_text;
    private TextView tv_quxiao;
    private TextView tv_queren;
    private Dialog kaihuDialog;
    /**
     * Raw fund string from the intent, which may contain thousands commas. Those commas are
     * stripped before parsing or passing it on.
     */
    private String projectFund;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_proitemset);
        // iniView must run first, because initUserData writes to the views it finds and calls the
        // presenter it creates.
        iniView();
        initUserData();
        // 开户
        kaihuDialog();
        getZhuangtai();

    }

    private void iniView() {
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mTvKetou = (TextView) findViewById(R.id.tv_ketou);
        mTvBaifen = (TextView) findViewById(R.id.tv_baifen);
        mTvLv = (TextView) findViewById(R.id.tv_lv);
        mTvDeadline = (TextView) findViewById(R.id.tv_deadline);
        mTvZonge = (TextView) findViewById(R.id.tv_zonge);
        mTvProSug = (TextView) findViewById(R.id.tv_pro_sug);
        mTvProInfo = (TextView) findViewById(R.id.tv_pro_info);
        mTvProSafe = (TextView) findViewById(R.id.tv_pro_safe);
        mTvProRead = (TextView) findViewById(R.id.tv_pro_read);
        mIvJisuanqi = (ImageView) findViewById(R.id.iv_jisuanqi);
        mBtButton = (Button) findViewById(R.id.bt_button);
        mNumberProgressBar = (NumberProgressBar) findViewById(R.id.number_progressBar);
        mTopBarLeftLayout = (LinearLayout) findViewById(R.id.topBar_left_layout);
        mTopBarTitle = (TextView) findViewById(R.id.topBar_title);
        mTvBaifen = (TextView) findViewById(R.id.tv_baifen);
        mTvXiyi = (TextView) findViewById(R.id.tv_xiyi);
        mRecyItem = (RecyclerView) findViewById(R.id.recy_item);
        // The presenter is created with this activity as its view, and the result of
        // getProItemXiyi is kept as the presenter for later requests.
        proItemXiyi = new ProItemSetPresenter(context, this).getProItemXiyi();
    }

    public void initUserData() {
        // 获取意向页 信息
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        investorFixedRate = getIntent().getStringExtra("investorFixedRate");
        limitTime = getIntent().getStringExtra("limitTime");
        projectFund = getIntent().getStringExtra("projectFund");
        monthOrDay = getIntent().getStringExtra("monthOrDay");
        everyoneEndAmount = getIntent().getStringExtra("everyoneEndAmount");
        mTvLv.setText(Utils.getIntDoubleFormat(investorFixedRate) + "%");
        // A monthOrDay of "day" adds 天 to the term; any other value, including null, adds 个月.
        mTvDeadline.setText(limitTime + ("day".equals(monthOrDay) ? "天" : "个月"));
        // The total is converted to units of ten thousand. For example, "1,500,000" becomes
        // 1500000 / 10000 = 150 and is shown as 150 followed by 万元. projectFund must be present
        // and numeric once commas are removed.
        float f = Float.parseFloat(projectFund.replace(",", "")) / 10000;
        mTvZonge.setText(Utils.getFloatFormat(f) + "万元");
        mTopBarTitle.setText(name);
        // Requests the set's detail. Until showProItemSetInfo runs, firstId, available and
        // projectStatus stay null.
        proItemXiyi.proItemSetInfo(id);
        mTopBarLeftLayout.setOnClickListener(this);
        mTvProSug.setOnClickListener(this);
        mTvProInfo.setOnClickListener(this);
        // bt_button is not registered here. It only gets this listener in showProItemSetInfo when
        // the status allows normal lending.
        mIvJisuanqi.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 跳转产品说明接口
            case R.id.tv_pro_sug:
                // 跳转产品说明
                if (proItemXiyi == null) {
                    proItemXiyi = new ProItemSetPresenter(context, this);
                }
                proItemXiyi.getProductSuggest();
                break;
            // 跳转项目介绍
            case R.id.tv_pro_info:
                Intent infoIntent = new Intent(context, ProSetDetailActivity.class);
                infoIntent.putExtra("id", id);
                startActivity(infoIntent);
                break;
            // 跳转计算器
            case R.id.iv_jisuanqi:
                Intent jiIntent = new Intent(context, NewEarningsActivity.class);
                jiIntent.putExtra("investorRate", investorFixedRate);
                jiIntent.putExtra("limitTime", limitTime);
                jiIntent.putExtra("projectFund", projectFund.replace(",", ""));
                jiIntent.putExtra("monthOrDay", monthOrDay);
                // firstId is still null if the calculator is opened before the detail has loaded.
                jiIntent.putExtra("projectId", firstId);
                startActivity(jiIntent);

                break;
            case R.id.bt_button:
                // A value of 0 for Constants.isLogin is treated as logged in; any other value
                // sends the user to the login screen.
                if (Constants.isLogin == 0) {
                    if (Constants.custId != null) {
                        if (Constants.isPsw == 1) {
                            kaihushowDialog();
                        } else {
                            new ToDoListPresenter(context, this).toDoListShow();
                        }
                    } else {
                        kaihushowDialog();
                    }
                } else {
                    Intent clearIntent = new Intent(context, NewUserLoginActivity.class);
                    startActivity(clearIntent);
                }
                break;
            case R.id.tv_queren:
                // Confirm follows the same flags as getZhuangtai. Password setup opens the
                // bank-bind page and a missing account opens KaiHuActivity. If the account exists
                // and isPsw is not 1, nothing is launched and the dialog just closes.
                if (Constants.custId != null) {
                    if (Constants.isPsw == 1) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("link", Constants.NEW_BANK_BIND + "?idType=01");
                        intent.putExtra("title", "交易密码");
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, KaiHuActivity.class);
                    context.startActivity(intent);
                }
                // The dialog closes whichever branch ran.
                kaihudismissDialog();
                break;
            case R.id.topBar_left_layout:
                finish();
                break;
            case R.id.tv_quxiao:
                kaihudismissDialog();
                break;
        }
    }


    @Override
    public void showProItemSetInfo(ProductDetailEntity productEntity) {
        // Stores the detail values that later clicks and intents read, such as firstId for the
        // calculator and available for NewInvestActivity.
        firstId = productEntity.getFirstProjectId();
        available = productEntity.getRemainMoney();
        projectStatus = productEntity.getProjectListStatus();
        // The percent is turned into text and back into a float, then truncated for display. For
        // example, 87.6 shows as 87% and sets the progress to 87.
        percent = productEntity.getPercent() + "";
        float aFloat = Float.valueOf(percent);
        mTvBaifen.setText((int) aFloat + "%");
        mNumberProgressBar.setProgress((int) aFloat);
        // While a new quota is waiting to be published, the amount field shows a notice instead of
        // the remaining money and the ketou label is hidden.
        if ("publishedWaiting".equals(projectStatus)) {
            mTvMoney.setText("新额度发布中");
            mTvKetou.setVisibility(View.GONE);
        } else {
            mTvMoney.setText(available);
        }
        // The checks run in order: finished, publishedWaiting, repayment, loans, full. Each of
        // these greys the button and registers no click listener. Only an unmatched status reaches
        // the normal lending branch.
        if ("finished".equals(projectStatus)) {//已还款
            mBtButton.setText("还款完毕");
            mBtButton.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
        } else if ("publishedWaiting".equals(projectStatus)) {
            mBtButton.setText("稍后出借");
            mBtButton.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
        } else if ("repayment_abnormal".equals(projectStatus) || "repayment_normal".equals(projectStatus)) {
            mBtButton.setText("还款中");
            mBtButton.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
        } else {
            if ("loans_audit".equals(projectStatus) || "loans".equals(projectStatus)) {//放款审核中
                mBtButton.setText("放款审核");
                mBtButton.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
            } else {
                if ("full".equals(projectStatus)) {
                    mBtButton.setText("已满标");
                    mBtButton.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
                } else {
                    if ("repayment_abnormal".equals(projectStatus)) {
                        mBtButton.setText("还款中");
                        mBtButton.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
                    } else {
                        //正常出借
                        mBtButton.setText("同意协议并一键出借");
                        // This is the only place the lend button gets its listener, so the button
                        // does nothing for every other status.
                        mBtButton.setOnClickListener(this);
                    }
                }
            }
        }
    }

    @Override
    public void showXiyi(ArrayList<String> stringList) {
        // Agreement titles are laid out two per row. A new adapter is built from the list on each
        // call.
        mRecyItem.setLayoutManager(new GridLayoutManager(context, 2));
        mRecyItem.setHasFixedSize(false);
        mRecyItem.setAdapter(new XieyiAdapter(stringList));
    }

    @Override
    public void goToProductSug(String url) {
        // The relative url is joined to Constants.HOST with a slash. For example, "a/b" becomes
        // HOST + "/a/b".
        String webUrl = Constants.HOST + "/" + url;
        CommonBean bean = new CommonBean()
                .setType(1)
                .setTitle("产品说明")
                .setUrl(webUrl);
        // The page is described by a CommonBean of type 1, passed under the "KAIHU" key that
        // NormalWebViewActivity reads.
        Intent intent = new Intent(context, NormalWebViewActivity.class);
        intent.putExtra("KAIHU", bean);
        startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void showDialog(String content) {
        // Shows a message dialog that cannot be cancelled. Its button opens LendAuthorActivity and
        // closes the dialog, so the user leaves only through that path.
        final BaseCenterMsgDialog msgDialog = BaseCenterMsgDialog.newInstance();
        msgDialog.setTitle("提示消息")
                .setContent(content)
                .setBaseListener(new BaseListener() {
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    @Override
                    public void setOnClickListner(View v) {
                        Intent intent = new Intent(context, LendAuthorActivity.class);
                        startActivity(intent);
                        msgDialog.dismiss();
                    }
                }).setCancelable(false);
        msgDialog.show(getFragmentManager(), "sss");
    }

    @Override
    public void dimssDialog() {
        // Opens the invest screen with the remaining amount from the loaded detail as available2,
        // and then hands this activity to Constants.
        Intent intent = new Intent(context, NewInvestActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("projectId", id);
        intent.putExtra("available2", available);
        intent.putExtra("top_2", limitTime);
        intent.putExtra("monthOrDay", monthOrDay);
        intent.putExtra("everyoneEndAmount", everyoneEndAmount);
        intent.putExtra("isProjectList", "yes");
        startActivity(intent);
        Constants.setActivity(this);
    }

    @Override
    public void fail() {
        Intent intent = new Intent(context, NewInvestActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("projectId", id);
        // Unlike dimssDialog, this passes the raw projectFund total as available2, because the
        // remaining amount may not be known here. The other extras are the same.
        intent.putExtra("available2", projectFund);
        intent.putExtra("top_2", limitTime);
        intent.putExtra("monthOrDay", monthOrDay);
        intent.putExtra("everyoneEndAmount", everyoneEndAmount);
        intent.putExtra("isProjectList", "yes");
        startActivity(intent);
        Constants.setActivity(this);
    }


    //项目集   协议
    class XieyiAdapter extends RecyclerView.Adapter<XieyiAdapter.XYViewHolder> {
        /**
         * Agreement titles shown one per cell. A null list yields zero items.
         */
        ArrayList<String> arrayList;

        public XieyiAdapter(ArrayList<String> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public XYViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.ada_xiyi, parent, false);
            XYViewHolder xyViewHolder = new XYViewHolder(view);
            return xyViewHolder;
        }

        @Override
        public void onBindViewHolder(XYViewHolder holder, final int position) {
            // Each title is wrapped in 《》 for display. The click handler compares the unwrapped
            // title.
            holder.mTvName.setText("《" + arrayList.get(position) + "》");
            holder.mTvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("借款协议范本".equals(arrayList.get(position))) {
                        // The loan agreement sample ignores a click when Utils.isFastClick reports
                        // a rapid repeat tap. A Constants.isLogin value of 1 sends the user to log
                        // in first. Otherwise the page opens with the loaded firstId.
                        if (!Utils.isFastClick()) {
                            if (Constants.isLogin == 1) {
                                Intent xieyi1Intent = new Intent(context, NewUserLoginActivity.class);
                                context.startActivity(xieyi1Intent);

                            } else {
                                Intent xieyi1Intent = new Intent(context, WebActivity.class);
                                xieyi1Intent.putExtra("type", Constants.WEBVIEW_XIEYI);
                                xieyi1Intent.putExtra("projectId", firstId);
                                xieyi1Intent.putExtra("title", "借款协议范本");
                                context.startActivity(xieyi1Intent);
                            }

                        }

                    } else {
                        // Any other agreement opens a generic detail page. The title is appended
                        // to the query string exactly as given.
                        String webAdd = Constants.HOST_NOS + "/common/main/agreementDetail?title=" + arrayList.get(position);
                        Intent intent = new Intent(context, NormalWebViewActivity.class);
                        CommonBean bean = new CommonBean();
                        bean.setTitle(arrayList.get(position))
                                .setType(1)
                                .setUrl(webAdd);
                        intent.putExtra("KAIHU", bean);
                        context.startActivity(intent);
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            return arrayList != null ? arrayList.size() : 0;
        }

        class XYViewHolder extends BaseViewHolder {
            private TextView mTvName;

            public XYViewHolder(View itemView) {
                // BaseViewHolder is given the activity context along with the item view.
                super(context, itemView);
                mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }

    // 查看开户程度
    public void getZhuangtai() {
        // Picks the dialog text from the shared flags. A missing customer id asks the user to open
        // a depository account. A customer with isPsw equal to 1 is asked to set a trading
        // password. In any other case the text is left as it was.
        if (Constants.custId != null) {
            if (Constants.isPsw == 1) {
                tv_text.setText("资金更安全,请先设置交易密码再进行出借/提现");
                tv_queren.setText("设置交易密码");
            }
        } else {
            tv_text.setText("资金更安全,请开通江西银行资金存管账户");
            tv_queren.setText("立即开通");
        }
    }

    //开户dialog
    public void kaihuDialog() {
        // The dialog is built once, and its text views are kept in fields for getZhuangtai. Both
        // buttons are routed to this activity's onClick.
        kaihuDialog = DialogUtil.createDialog(context, R.layout.new_kaihu_dialog, R.style.CustomDialog);
        tv_text = (TextView) kaihuDialog.findViewById(R.id.tv_text);
        tv_quxiao = (TextView) kaihuDialog.findViewById(R.id.tv_quxiao);
        tv_queren = (TextView) kaihuDialog.findViewById(R.id.tv_queren);
        tv_quxiao.setOnClickListener(this);
        tv_queren.setOnClickListener(this);
        DialogUtil.setDialogParams(context, kaihuDialog, R.dimen.dialog_width_margin);
    }

    //展示
    public void kaihushowDialog() {
        // The text is refreshed before each show, because the Constants flags may have changed
        // since onCreate.
        getZhuangtai();
        kaihuDialog.show();
    }

    //隐藏
    public void kaihudismissDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (kaihuDialog != null && kaihuDialog.isShowing()) {
            kaihuDialog.dismiss();
        }
    }
}
