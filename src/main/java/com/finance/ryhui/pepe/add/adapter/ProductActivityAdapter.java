/*
 * Shows a list of product rows from a XinShouBean as RecyclerView cards, each with name, rate,
 * term, remaining amount and a status-dependent action button. The constructor builds one shared
 * prompt dialog, and getZhuangtai fills its text from the global Constants account flags, so those
 * flags must be set before the adapter is created. Tapping a card's action button checks the
 * login, account and password flags in turn. It then posts to an authorization endpoint, and the
 * response decides whether the message listener is called or the investment page opens. The
 * adapter is also the click listener for the "more" link and the dialog buttons, and it tells them
 * apart by view id.
 */
package com.finance.ryhui.pepe.add.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.DialogUtil;
import com.android.base.utils.Utils;
import com.android.ryhui.pepe.bean.XinShouBean;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.KaiHuActivity;
import com.finance.ryhui.pepe.activity.NewInvestActivity;
import com.finance.ryhui.pepe.activity.NewUserLoginActivity;
import com.finance.ryhui.pepe.activity.WebActivity;
import com.finance.ryhui.pepe.activity.WebViewActivity;
import com.finance.ryhui.pepe.add.adapter.base.OnItemClickListenerMsg;
import com.finance.ryhui.pepe.add.adapter.base.OnItemClickListsner;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * Also acts as a View.OnClickListener, so every view given `this` as its listener is handled by
 * the id switch in onClick.
 */
public class ProductActivityAdapter extends RecyclerView.Adapter<ProductActivityAdapter.PSViewHolder> implements View.OnClickListener {
    private Context context;
    private OnItemClickListsner onItemClickListsner;
    private OnItemClickListenerMsg onItemClickMSg;
    private TextView tv_text, tv_quxiao, tv_queren;
    /**
     * Request code passed to startActivityForResult when the account-opening web page is launched
     * from onClick. It is static and not final, so it is shared by every instance.
     */
    public static int INTENT_OPEN = 0;//开户页面跳转请求码
    private Dialog kaihuDialog;

    public void setOnItemClickMSg(OnItemClickListenerMsg onItemClickMSg) {
        this.onItemClickMSg = onItemClickMSg;
    }

    public XinShouBean getXinShouBean() {
        return xinShouBean;
    }

    public void setOnItemClickListsner(OnItemClickListsner onItemClickListsner) {
        this.onItemClickListsner = onItemClickListsner;
    }

    public OnItemClickListsner getOnItemClickListsner() {
        return onItemClickListsner;
    }

    /**
     * Holds the data source; getItemCount and every bind read its rows list directly.
     */
    private XinShouBean xinShouBean;

    /**
     * The context must be an Activity, because kaihuDialog and onClick cast it. kaihuDialog must
     * run before getZhuangtai, since getZhuangtai writes into the dialog's TextViews found by
     * kaihuDialog; if the order were reversed those fields would still be null.
     */
    public ProductActivityAdapter(Context context, XinShouBean xinShouBean) {
        this.context = context;
        this.xinShouBean = xinShouBean;
        kaihuDialog();
        getZhuangtai();//开户状态
    }

    @Override
    public int getItemCount() {
        // A null bean yields zero items. A non-null bean must have a non-null rows list.
        return xinShouBean != null ? xinShouBean.getRows().size() : 0;
    }

    /**
     * Holds only the view most recently inflated; each onCreateViewHolder call overwrites it.
     */
    View inflate;


    @Override
    public PSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflate = LayoutInflater.from(context).inflate(R.layout.adapter_product_item, parent, false);
        return new PSViewHolder(inflate);
    }


    @Override
    public void onBindViewHolder(PSViewHolder holder, final int position) {
        //点击item
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item listener is optional. The position passed to it is the one captured
                // when this row was bound.
                if (onItemClickListsner != null) {
                    onItemClickListsner.setItemOnClickListener(v, position);
                }
            }
        });

        // The "more" link is routed to this adapter's onClick, which switches to the main tab at
        // index 1.
        holder.tvMore.setOnClickListener(this);
        holder.tvName.setText(xinShouBean.getRows().get(position).getCell().getName());
        holder.tvPrecent.setText(Utils.getIntDoubleFormat(xinShouBean.getRows().get(position).getCell().getInvestorRate()));
        XinShouBean.XinRowsBean.XinCellBean xinCellBean = xinShouBean.getRows().get(position).getCell();
        // Both "day" and "天" render the term in days; any other value, including null, renders it
        // in months. For example, monthOrDay "day" gives the formatted limit time, then "天", five
        // spaces and the payment name.
        if ("day".equals(xinShouBean.getRows().get(position).getCell().getMonthOrDay())) {
            holder.tvMonth.setText(Utils.getIntDoubleFormat(xinShouBean.getRows().get(position).getCell().getLimitTime()) + "天     " + xinCellBean.getPaymentName());
        } else if ("天".equals(xinShouBean.getRows().get(position).getCell().getMonthOrDay())) {
            holder.tvMonth.setText(Utils.getIntDoubleFormat(xinShouBean.getRows().get(position).getCell().getLimitTime()) + "天     " + xinCellBean.getPaymentName());
        } else {
            holder.tvMonth.setText(Utils.getIntDoubleFormat(xinShouBean.getRows().get(position).getCell().getLimitTime()) + "个月     " + xinCellBean.getPaymentName());
        }

        // The available amount string is parsed as a float and divided by 10000 to show it in
        // units of ten thousand. For example, "125000" becomes 12.5 before formatting.
        float availableWan = Float.parseFloat(xinShouBean.getRows().get(position).getCell().getAvailable()) / 10000;
        holder.tvMoney.setText("剩余" + Utils.getFloatFormat(String.valueOf(availableWan)) + "万元");


        // Only the first row shows the section header, so it appears once above the list. Other
        // rows hide it explicitly because recycled holders may still have it visible.
        if (position == 0) {
            holder.tvTitle.setText("活动专区");
            holder.lnTitle.setVisibility(View.VISIBLE);
        } else {
            holder.lnTitle.setVisibility(View.GONE);
        }
        if (xinShouBean.getRows().size() > 0) {
            // The last row hides the "more" link and the divider line; every other row shows them
            // again, for the same recycling reason.
            if (position == xinShouBean.getRows().size() - 1) {
                holder.tvMore.setVisibility(View.GONE);
                holder.tvLine.setVisibility(View.GONE);
            } else {
                holder.tvMore.setVisibility(View.VISIBLE);
                holder.tvLine.setVisibility(View.VISIBLE);
            }
        }
        //判断页面显示状态
        if ("finished".equals(xinShouBean.getRows().get(position).getCell().getProjectStatus())) {
            holder.tvText.setText("还款完毕");
            holder.tvSubmit.setBackgroundResource(R.mipmap.icon_click);
        } else if ("publishedWaiting".equals(xinShouBean.getRows().get(position).getCell().getProjectStatus())) {
            holder.tvText.setText("稍后出借");
            holder.tvSubmit.setBackgroundResource(R.mipmap.icon_click);
        } else if ("repayment_abnormal".equals(xinShouBean.getRows().get(position).getCell().getProjectStatus()) || "repayment_normal".equals(xinShouBean.getRows().get(position).getCell().getProjectStatus())) {
            holder.tvText.setText("还款中");
            holder.tvSubmit.setBackgroundResource(R.mipmap.icon_click);
        } else if ("loans_audit".equals(xinShouBean.getRows().get(position).getCell().getProjectStatus()) || "loans".equals(xinShouBean.getRows().get(position).getCell().getProjectStatus())) {
            holder.tvText.setText("放款审核");
            holder.tvSubmit.setBackgroundResource(R.mipmap.icon_click);
        } else if ("full".equals(xinShouBean.getRows().get(position).getCell().getProjectStatus())) {
            holder.tvText.setText("已满标");
            holder.tvSubmit.setBackgroundResource(R.mipmap.icon_click);
        } else if ("repayment_abnormal".equals(xinShouBean.getRows().get(position).getCell().getProjectStatus())) {
            holder.tvText.setText("还款中");
            holder.tvSubmit.setBackgroundResource(R.mipmap.icon_click);
        } else {
            // Fallback for any status not matched above, such as "published". Only this branch
            // uses the icon_clicked background; all listed statuses use icon_click.
            holder.tvText.setText("立即出借");
            holder.tvSubmit.setBackgroundResource(R.mipmap.icon_clicked);
        }
        // Setting a listener makes the header clickable, so taps on it are consumed here and never
        // reach the item view's listener.
        holder.lnTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //去出借
        holder.tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of 0 continues to the account checks; any other value opens the login
                // screen.
                if (Constants.isLogin == 0) {//已登录
                    if (Constants.custId != null) {//开户成功
                        // When isPsw is 1, the shared dialog is shown and no request is sent.
                        if (Constants.isPsw == 1) {//未设置P2p交易密码
                            kaihushowDialog();
                            return;
                        }

                        // The authorization request carries no parameters.
                        RequestParams params = new RequestParams();

                        HttpClientEntity.post(context, params, Constants.SHOUQUAN_SHOW_API, new HttpResultHandler() {
                            @Override
                            public void onResultSuccess(ResponseModel re, String content, int statusCode, Header[] headers) {
                                super.onResultSuccess(re, content, statusCode, headers);
                                // A "true" flag hands the server's msg to the message listener, if
                                // one is set. Any other flag value opens the investment page, but
                                // only when this row's status is "published"; otherwise nothing
                                // happens.
                                if (re.getMap().get("flag").equals("true")) {
                                    if (onItemClickMSg != null) {
                                        final String msg = re.getMap().get("msg");
                                        onItemClickMSg.setItemOnClickListener(v, position, msg);
                                    }
                                } else {
                                    System.out.println(xinShouBean.getRows().get(position).getCell().getProjectStatus() + "..........................");
                                    if ("published".equals(xinShouBean.getRows().get(position).getCell().getProjectStatus())) {
                                        // Passes the row's id, name, term unit, available amount
                                        // and limit time to NewInvestActivity, with isProjectList
                                        // set to "no".
                                        Intent intent = new Intent(context, NewInvestActivity.class);
                                        intent.putExtra("projectId", xinShouBean.getRows().get(position).getCell().getId());
                                        intent.putExtra("name", xinShouBean.getRows().get(position).getCell().getName());
                                        intent.putExtra("monthOrDay", xinShouBean.getRows().get(position).getCell().getMonthOrDay());
                                        intent.putExtra("available2", xinShouBean.getRows().get(position).getCell().getAvailable());
                                        intent.putExtra("top_2", xinShouBean.getRows().get(position).getCell().getLimitTime());
                                        intent.putExtra("isProjectList", "no");
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        });
                    } else {//未开户
                        kaihushowDialog();
                    }
                } else {
                    Intent intent = new Intent(context, NewUserLoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取状态
     */
    public void getZhuangtai() {
        // Chooses the dialog text from the account flags. When an account exists but isPsw is not
        // 1, neither branch runs and the layout's own text stays. Because only the constructor
        // calls this, the text reflects the flags at construction time.
        if (Constants.custId != null) {//开户成功
            if (Constants.isPsw == 1) {//未设置P2p交易密码
                tv_text.setText("资金更安全,请先设置交易密码再进行出借/提现");
                tv_queren.setText("设置交易密码");
            }

        } else {
            tv_text.setText("资金更安全,请开通江西银行资金存管账户");
            tv_queren.setText("立即开通");
        }


    }

    /**
     * 开户提示dialog
     */
    public void kaihuDialog() {
        // Creates the dialog from its layout. The three TextViews are looked up on the dialog, not
        // on a row view.
        kaihuDialog = DialogUtil.createDialog(context, R.layout.new_kaihu_dialog, R.style.CustomDialog);
        tv_text = (TextView) kaihuDialog.findViewById(R.id.tv_text);
        tv_quxiao = (TextView) kaihuDialog.findViewById(R.id.tv_quxiao);
        tv_queren = (TextView) kaihuDialog.findViewById(R.id.tv_queren);
        // Cancel and confirm both report to this adapter's onClick.
        tv_quxiao.setOnClickListener(this);
        tv_queren.setOnClickListener(this);

        // Casts the context to Activity, so the adapter cannot be built with an application
        // context.
        DialogUtil.setDialogParams((Activity) context, kaihuDialog, R.dimen.dialog_width_margin);
    }


    public void kaihushowDialog() {
        // Shows the dialog with whatever text getZhuangtai set earlier; nothing here refreshes it.
        kaihuDialog.show();
    }

    public void kaihudismissDialog() {
        // The null and visibility check means calling this while the dialog is already hidden does
        // nothing.
        if (kaihuDialog != null && kaihuDialog.isShowing()) {
            kaihuDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves the row "more" links and the dialog buttons, dispatched by view id.
        switch (v.getId()) {
            case R.id.tv_more://更多标种
                // Records tab 1 in Constants and switches the global main tab host to it.
                // Constants.mainTabsActivity must already be set.
                Constants.TAB_NUMBER = 1;
                Constants.mainTabsActivity.tabHost.setCurrentTab(1);
                Constants.mainTabsActivity.setSelected(1);
                break;
            case R.id.tv_kaihu:

                // Launches the account-opening web page for a result, but only when
                // Utils.isFastClick returns false.
                if (!Utils.isFastClick()) {//开户

                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("zhuce_kaihu", 0);
                    intent.putExtra("type", Constants.WEBVIEW_TAG_OPENACC);
                    ((Activity) context).startActivityForResult(intent, INTENT_OPEN);
                    kaihudismissDialog();
                }
            // Cancel only closes the dialog.
            case R.id.tv_quxiao:
                kaihudismissDialog();
                break;
            case R.id.tv_queren://确认开户并且设置交易密码
                // With an account and isPsw 1, confirm opens the password page at NEW_BANK_BIND
                // with idType=01. With no account, it opens KaiHuActivity. With an account and a
                // password set, it opens nothing. The dialog is dismissed in every case.
                if (Constants.custId != null) {//开户成功
                    if (Constants.isPsw == 1) {
                        //没有设置密码  需要开启存管中的设置密码页面
                        Intent intent = new Intent(context, WebViewActivity.class);//新的存管页面
                        intent.putExtra("link", Constants.NEW_BANK_BIND + "?idType=01");
                        intent.putExtra("title", "交易密码");
                        context.startActivity(intent);

                    }

                } else {
                    //立即开户
                    Intent intent = new Intent(context, KaiHuActivity.class);
                    context.startActivity(intent);
                }
                kaihudismissDialog();
                break;
            // Close only dismisses the dialog.
            case R.id.iv_guanbi://关闭
                kaihudismissDialog();
                break;
        }

    }

    /**
     * Caches each row's child views once, so onBindViewHolder does not repeat the findViewById
     * lookups. The submit area is the rl_submit RelativeLayout, and tvLine is the divider view.
     */
    public class PSViewHolder extends RecyclerView.ViewHolder {
        private TextView tvText, tvName, tvPrecent, tvMonth, tvMoney, tvTitle, tvMore;
        private RelativeLayout tvSubmit;
        private View tvLine;
        private LinearLayout lnTitle;

        public PSViewHolder(View itemView) {
            super(itemView);

            tvText = (TextView) itemView.findViewById(R.id.tv_text);
            lnTitle = (LinearLayout) itemView.findViewById(R.id.ln_title);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPrecent = (TextView) itemView.findViewById(R.id.tv_precent);
            tvMonth = (TextView) itemView.findViewById(R.id.tv_month);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            tvSubmit = (RelativeLayout) itemView.findViewById(R.id.rl_submit);

            tvLine = itemView.findViewById(R.id.tv_line);
            tvMore = (TextView) itemView.findViewById(R.id.tv_more);
        }
    }

}
