/*
 * Shows at most two loan products from a XinShouBean as RecyclerView rows, each with name, rate,
 * term, remaining or total amount and a button whose label follows the project status. The
 * constructor builds one prompt dialog and fills its text from the static login flags in
 * Constants; the dialog's buttons and the row's "more" link all go to this adapter's own onClick.
 * Tapping a row's button checks login, customer id and password state in that order, then shows
 * the dialog, opens login, or posts an authorization query. Depending on the query's answer, the
 * message goes to onItemClickMSg or the invest screen opens.
 */
package com.finance.ryhui.pepe.add.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
 * The adapter itself is the click listener for the "more" text and the dialog buttons, so these
 * views share one switch on view id in onClick.
 */
public class ProductItemAdapter extends RecyclerView.Adapter<ProductItemAdapter.PSViewHolder> implements View.OnClickListener {


    /**
     * 上下文
     */
    private Context context;
    /**
     * 首页数据
     */


    private XinShouBean xinShouBean;
    /**
     * Called with the clicked item view and its position when a whole row is tapped; nothing
     * happens if it is left null.
     */
    private OnItemClickListsner onItemClickListsner;
    /**
     * Receives the server "msg" when the authorization query answers with flag "true"; if it is
     * null that answer is dropped silently.
     */
    private OnItemClickListenerMsg onItemClickMSg;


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
     * 构造方法
     *
     * @param context
     * @param xinShouBean
     */
    public ProductItemAdapter(Context context, XinShouBean xinShouBean) {
        this.context = context;
        this.xinShouBean = xinShouBean;
        // The dialog must be built before getZhuangtai runs, because getZhuangtai writes into the
        // dialog's TextViews; swapping these calls would dereference null fields. The cast inside
        // kaihuDialog also means context has to be an Activity.
        kaihuDialog();
        getZhuangtai();
    }


    @Override
    public int getItemCount() {
        // Caps the list at two rows: 5 rows in the bean give 2, one row gives 1, and a null bean
        // gives 0, so onBindViewHolder only sees positions 0 and 1.
        int size = 0;
        if (xinShouBean == null) {
            size = 0;
        } else if (xinShouBean.getRows().size() <= 2) {
            size = xinShouBean.getRows().size();//防止数组下标越界异常
        } else {
            size = 2;
        }


        return size;
    }

    /**
     * Holds only the most recently inflated row view; each onCreateViewHolder overwrites it.
     */
    View inflate;

    /**
     * 创建ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public PSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself, while the
        // parent still supplies layout params.
        inflate = LayoutInflater.from(context).inflate(R.layout.adapter_product_item, parent, false);
        return new PSViewHolder(inflate);
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final PSViewHolder holder, final int position) {

        // A new listener is set on every bind so that the captured position matches the row
        // currently shown in this recycled holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListsner != null) {
                    onItemClickListsner.setItemOnClickListener(view, position);
                }
            }
        });
        holder.tvMore.setOnClickListener(this);
        holder.tvName.setText(xinShouBean.getRows().get(position).getCell().getName());
        holder.tvPrecent.setText(Utils.getIntDoubleFormat(xinShouBean.getRows().get(position).getCell().getInvestorRate()));

        // The term text uses "天" (days) when the cell's unit is "day" or "天", and "个月" (months)
        // for any other value, followed by the payment name.
        XinShouBean.XinRowsBean.XinCellBean cell = xinShouBean.getRows().get(position).getCell();

        if ("day".equals(xinShouBean.getRows().get(position).getCell().getMonthOrDay())) {
            holder.tvMonth.setText(Utils.getIntDoubleFormat(xinShouBean.getRows().get(position).getCell().getLimitTime()) + "天     " + cell.getPaymentName());
        } else if ("天".equals(xinShouBean.getRows().get(position).getCell().getMonthOrDay())) {
            holder.tvMonth.setText(Utils.getIntDoubleFormat(xinShouBean.getRows().get(position).getCell().getLimitTime()) + "天     " + cell.getPaymentName());
        } else {
            holder.tvMonth.setText(Utils.getIntDoubleFormat(xinShouBean.getRows().get(position).getCell().getLimitTime()) + "个月     " + cell.getPaymentName());
        }


        // Amounts arrive as strings in yuan and are shown in units of ten thousand: "25000"
        // becomes 2.5 before formatting. A non-numeric string throws NumberFormatException here.
        // The status branches below may replace this text.
        float v1 = Float.parseFloat(xinShouBean.getRows().get(position).getCell().getAvailable()) / 10000;
        holder.tvMoney.setText("剩余" + Utils.getFloatFormat(v1) + "万元");
        // Only the first row shows the section header, so the two rows read as one titled block.
        if (position == 0) {
            holder.tvTitle.setText("散标专区");
            holder.lnTitle.setVisibility(View.VISIBLE);
        } else {
            holder.lnTitle.setVisibility(View.GONE);
        }

        // With two rows, only position 1 gets the "more" link, which switches to the product tab
        // through onClick.
        if (getItemCount() > 0 && position == getItemCount() - 1 ) {
            Log.e("position", position + "   " + xinShouBean.getRows().size());
            holder.tvMore.setVisibility(View.VISIBLE);
        }


        // Every status matched below shows the total project fund instead of the remaining amount,
        // for example "500000" gives "总额50万元", and gets the icon_click background. Only the final
        // else keeps the remaining amount with the invest label.
        if ("finished".equals(xinShouBean.getRows().get(position).getCell().getProjectStatus())) {
            holder.tvText.setText("还款完毕");
            holder.tvSubmit.setBackgroundResource(R.mipmap.icon_click);
            float v = Float.parseFloat(xinShouBean.getRows().get(position).getCell().getProjectFund()) / 10000;
            holder.tvMoney.setText("总额" + Utils.getFloatFormat(v) + "万元");
        } else if ("publishedWaiting".equals(xinShouBean.getRows().get(position).getCell().getProjectStatus())) {
            holder.tvText.setText("稍后出借");
            float v = Float.parseFloat(xinShouBean.getRows().get(position).getCell().getProjectFund()) / 10000;
            holder.tvMoney.setText("总额" + Utils.getFloatFormat(v) + "万元");
            holder.tvSubmit.setBackgroundResource(R.mipmap.icon_click);
        } else if ("repayment_abnormal".equals(xinShouBean.getRows().get(position).getCell().getProjectStatus())
                || "repayment_normal".equals(xinShouBean.getRows().get(position).getCell().getProjectStatus())) {
            holder.tvText.setText("还款中");
            float v = Float.parseFloat(xinShouBean.getRows().get(position).getCell().getProjectFund()) / 10000;
            holder.tvMoney.setText("总额" + Utils.getFloatFormat(v) + "万元");
            holder.tvSubmit.setBackgroundResource(R.mipmap.icon_click);
        } else if ("loans_audit".equals(xinShouBean.getRows().get(position).getCell().getProjectStatus())
                || "loans".equals(xinShouBean.getRows().get(position).getCell().getProjectStatus())) {
            holder.tvText.setText("放款审核");
            float v = Float.parseFloat(xinShouBean.getRows().get(position).getCell().getProjectFund()) / 10000;
            holder.tvMoney.setText("总额" + Utils.getFloatFormat(v) + "万元");
            holder.tvSubmit.setBackgroundResource(R.mipmap.icon_click);
        } else if ("full".equals(xinShouBean.getRows().get(position).getCell().getProjectStatus())) {
            holder.tvText.setText("已满标");
            float v = Float.parseFloat(xinShouBean.getRows().get(position).getCell().getProjectFund()) / 10000;
            holder.tvMoney.setText("总额" + Utils.getFloatFormat(v) + "万元");
            holder.tvSubmit.setBackgroundResource(R.mipmap.icon_click);
        } else if ("repayment_abnormal".equals(xinShouBean.getRows().get(position).getCell().getProjectStatus())) {
            holder.tvText.setText("还款中");
            float v = Float.parseFloat(xinShouBean.getRows().get(position).getCell().getProjectFund()) / 10000;
            holder.tvMoney.setText("总额" + Utils.getFloatFormat(v) + "万元");
            holder.tvSubmit.setBackgroundResource(R.mipmap.icon_click);
        } else {
            // Any status not listed above, including "published", counts as open for investment
            // and gets the icon_clicked background.
            holder.tvText.setText("立即出借");
            holder.tvSubmit.setBackgroundResource(R.mipmap.icon_clicked);

        }
        holder.lnTitle.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
            }
        });


        // The checks run in a fixed order: logged in, then customer id present, then password set.
        // Only when all three pass is the network query sent.
        holder.tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.isLogin == 0) {//0已登录1未登录
                    if (Constants.custId != null) {
                        if (Constants.isPsw == 1) {
                            kaihushowDialog();
                        } else {
                            // Sends an empty parameter set. The result is handled in the callback,
                            // so the screen opens later, not on this click thread.
                            RequestParams params = new RequestParams();
                            HttpClientEntity.post(context, params, Constants.SHOUQUAN_SHOW_API, new HttpResultHandler() {
                                @Override
                                public void onResultSuccess(ResponseModel model, String response, int statusCode, Header[] headers) {
                                    super.onResultSuccess(model, response, statusCode, headers);
                                    // The response map must hold "flag", or this equals call
                                    // throws. When flag is "true", the server's "msg" goes
                                    // to onItemClickMSg and no screen opens here. Otherwise only a
                                    // "published" project opens the invest screen; other statuses
                                    // do nothing.
                                    if (model.getMap().get("flag").equals("true")) {
                                        if (onItemClickMSg != null) {
                                            String msg = model.getMap().get("msg");
                                            onItemClickMSg.setItemOnClickListener(v, position, msg);
                                        }
                                    } else {
                                        System.out.println(xinShouBean.getRows().get(position).getCell().getProjectStatus() + "..........................");
                                        // The invest screen opens only for a "published" project.
                                        // The extras carry the cell's id, name, unit, available
                                        // amount and term, with "isProjectList" set to "no".
                                        if ("published".equals(xinShouBean.getRows().get(position).getCell().getProjectStatus())) {
                                            Intent intent = new Intent(context, NewInvestActivity.class);
                                            intent.putExtra("projectId", xinShouBean.getRows().get(position).getCell().getId());
                                            intent.putExtra("name", xinShouBean.getRows().get(position).getCell().getName());
                                            intent.putExtra("monthOrDay", xinShouBean.getRows().get(position).getCell().getMonthOrDay());
                                            intent.putExtra("available2", xinShouBean.getRows().get(position).getCell().getAvailable());
                                            intent.putExtra("top_2", xinShouBean.getRows().get(position).getCell().getLimitTime());
                                        intent.putExtra("isProjectList","no");
                                            context.startActivity(intent);
                                        }

                                    }


                                }

                            });


                        }
                    } else {
                        kaihushowDialog();
                    }

                } else {
                    // A logged-out user is sent to login whatever the project status is.
                    Intent intent = new Intent(context, NewUserLoginActivity.class);
                    context.startActivity(intent);
                }


            }
        });

    }

    /**
     * ViewHolder
     */
    public class PSViewHolder extends RecyclerView.ViewHolder {
        private TextView tvText;
        private LinearLayout lnTitle;
        private TextView tvTitle;
        private TextView tvName;
        private TextView tvPrecent;
        private TextView tvMonth;
        private TextView tvMoney;
        private RelativeLayout tvSubmit;
        private View tvLine;
        private TextView tvMore;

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


    /**
     * Sets the dialog text once, from the Constants state at construction time. With a customer id
     * but a password already set, the layout's default text stays. Later login changes do not
     * update it unless this is called again.
     */
    public void getZhuangtai() {


        // No customer id means the bank depository account is not opened, so the dialog asks for
        // that first. Otherwise it asks for a trade password only when isPsw is 1.
        if (Constants.custId != null) {
            if (Constants.isPsw == 1) {
                //未设置密码
                tv_text.setText("资金更安全,请先设置交易密码再进行出借/提现");
                tv_queren.setText("设置交易密码");

            }
        } else {
            tv_text.setText("资金更安全,请开通江西银行资金存管账户");
            tv_queren.setText("立即开通");
        }

    }

    /**
     * Views inside kaihuDialog; they are null until kaihuDialog() has run.
     */
    private TextView tv_text, tv_quxiao, tv_queren;

    public void kaihuDialog() {
        // Creates the dialog without showing it; kaihushowDialog shows it later when a row's
        // button finds the account or password missing.
        kaihuDialog = DialogUtil.createDialog(context, R.layout.new_kaihu_dialog, R.style.CustomDialog);
        //提示内容
        tv_text = (TextView) kaihuDialog.findViewById(R.id.tv_text);
        //取消
        tv_quxiao = (TextView) kaihuDialog.findViewById(R.id.tv_quxiao);
        //确认
        tv_queren = (TextView) kaihuDialog.findViewById(R.id.tv_queren);
        // Both dialog buttons are handled by this adapter's onClick, which ends by dismissing the
        // dialog.
        tv_quxiao.setOnClickListener(this);
        tv_queren.setOnClickListener(this);
        // Sizes the dialog against the Activity window, using the dialog_width_margin dimension.
        DialogUtil.setDialogParams((Activity) context, kaihuDialog, R.dimen.dialog_width_margin);

    }


    /**
     * Needs kaihuDialog() to have run first; the constructor guarantees this.
     */
    public void kaihushowDialog() {
        kaihuDialog.show();
    }

    /**
     * Safe to call when the dialog is already closed, because it checks isShowing first.
     */
    public void kaihudismissDialog() {
        if (kaihuDialog != null && kaihuDialog.isShowing()) {
            kaihuDialog.dismiss();
        }
    }

    /**
     * The single prompt dialog shared by all rows; it is created once per adapter.
     */
    private Dialog kaihuDialog;

    /**
     * Request code passed to startActivityForResult when the account-opening web page is launched;
     * the hosting Activity receives it back in its result callback.
     */
    public static int INTENT_OPEN = 0;

    @Override
    public void onClick(View v) {
        // Handles the "more" link, the account-opening entry, and the dialog's cancel, confirm and
        // close buttons by view id. Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.tv_more:
                // Uses the static main tab activity, so that reference must be set before the
                // "more" link is tapped. Tab 1 is selected both in the TabHost and through
                // setSelected.
                Constants.TAB_NUMBER = 1;
                Constants.mainTabsActivity.tabHost.setCurrentTab(1);
                Constants.mainTabsActivity.setSelected(1);
                break;
            case R.id.tv_kaihu:
                // With no break, this case falls through to the cancel case, so the dialog is
                // dismissed even when isFastClick blocks the launch.
                if (!Utils.isFastClick()) {
                    // 防止快速连续点击
                    // 去开户
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("zhuce_kaihu", 0);
                    intent.putExtra("type", Constants.WEBVIEW_TAG_OPENACC);
                    ((Activity) context).startActivityForResult(
                            intent, INTENT_OPEN);
                    kaihudismissDialog();

                }
                // 继续执行下面的关闭弹框
            /**取消*/
            case R.id.tv_quxiao:
                kaihudismissDialog();
                break;
            /**确认*/
            case R.id.tv_queren:
                // Mirrors getZhuangtai: no customer id opens the native account screen, and a
                // missing password opens the web page for setting the trade password. In every
                // case the dialog is closed afterwards.
                if (Constants.custId != null) {
                    if (Constants.isPsw == 1) {
                        Intent intent2 = new Intent(context, WebViewActivity.class);
                        //设置交易密码
                        intent2.putExtra("link", Constants.NEW_BANK_BIND + "?idType=01");
                        intent2.putExtra("title", "交易密码");
                        context.startActivity(intent2);
                    }
                } else {
                    //当未开通时，点击跳到原生页面，开户
                    Intent intent1 = new Intent(context, KaiHuActivity.class);
                    context.startActivity(intent1);
                }
                kaihudismissDialog();
                break;
            case R.id.iv_guanbi:


                kaihudismissDialog();
                break;
            default:
                break;
        }

    }
}
