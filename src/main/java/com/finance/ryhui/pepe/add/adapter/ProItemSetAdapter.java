/*
 * Feeds a RecyclerView with at most two project rows taken from a XiangMuJiEntity. Each row shows
 * name, rate, term, amount and a status-dependent action button, with a header on the first row
 * and a more link on the last. The constructor builds one shared dialog and fills its text from
 * the global Constants flags, so kaihuDialog must run before getZhuangtai. A tap on a row's button
 * checks the login, customer id and password flags in Constants, then shows that dialog, opens the
 * login screen, or posts to SHOUQUAN_SHOW_API and routes by its reply. The adapter itself is the
 * click listener for the more link and the dialog buttons, dispatching on view id.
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
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.KaiHuActivity;
import com.finance.ryhui.pepe.activity.NewInvestActivity;
import com.finance.ryhui.pepe.activity.NewUserLoginActivity;
import com.finance.ryhui.pepe.activity.WebActivity;
import com.finance.ryhui.pepe.activity.WebViewActivity;
import com.finance.ryhui.pepe.add.adapter.base.OnItemClickListenerMsg;
import com.finance.ryhui.pepe.add.adapter.base.OnItemClickListsner;
import com.finance.ryhui.pepe.add.entity.XiangMuJiEntity;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 项目集合
 */
public class ProItemSetAdapter extends RecyclerView.Adapter<ProItemSetAdapter.PSViewHolder> implements View.OnClickListener {

    /**
     * Must be an Activity: kaihuDialog casts it to size the dialog and onClick casts it to start
     * an activity for a result, so any other Context fails with ClassCastException.
     */
    private Context context;
    /**
     * Source of all rows, read on every bind and handed out as the same reference by
     * getXiangMuJiEntity; null yields an empty list.
     */
    private XiangMuJiEntity xiangMuJiEntity;
    /**
     * Told the row view and bound position when a whole row is tapped.
     */
    private OnItemClickListsner onItemClickListsner;
    /**
     * Receives the button view, position and the server msg when the authorization query answers
     * with flag "true".
     */
    private OnItemClickListenerMsg onItemClickMSg;
    /**
     * One dialog per adapter, shared by every row; its texts are set by getZhuangtai during
     * construction.
     */
    private Dialog kaihuDialog;
    /**
     * Dialog views, not row views; the row's own tv_text view is PSViewHolder.tvText.
     */
    private TextView tv_text;
    private TextView tv_quxiao;
    private TextView tv_queren;
    /**
     * Holds only the most recently inflated row; each onCreateViewHolder overwrites it.
     */
    View inflate;

    public void setOnItemClickListsner(OnItemClickListsner onItemClickListsner) {
        this.onItemClickListsner = onItemClickListsner;
    }

    public void setOnItemClickMsg(OnItemClickListenerMsg onItemClickMSg) {
        this.onItemClickMSg = onItemClickMSg;
    }

    public XiangMuJiEntity getXiangMuJiEntity() {
        return xiangMuJiEntity;
    }

    public ProItemSetAdapter(Context context, XiangMuJiEntity xiangMuJiEntity) {
        this.context = context;
        // kaihuDialog creates tv_text and tv_queren, which getZhuangtai then writes to, so the two
        // calls must keep this order.
        this.xiangMuJiEntity = xiangMuJiEntity;
//    设置dialog
        kaihuDialog();
//    获取当前用户状态
        getZhuangtai();
    }

    @Override
    public int getItemCount() {
        // Caps the list at two rows: a null entity gives 0, up to two rows gives their count, and
        // more gives 2, e.g. 5 rows show only positions 0 and 1.
        int position = 2;
        if (xiangMuJiEntity == null) {
            position = 0;
        } else if (xiangMuJiEntity.getRows().size() <= 2) {
            position = xiangMuJiEntity.getRows().size();
        }
        return position;
    }

    @Override
    public PSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView attaches the row itself.
        inflate = LayoutInflater.from(context).inflate(R.layout.adapter_product_item, parent, false);
        return new PSViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final PSViewHolder holder, final int position) {
        // Each pass replaces the click listener on this holder's row view. The row index
        // reported to onItemClickListsner is the position captured for this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListsner != null) {
                    onItemClickListsner.setItemOnClickListener(v, position);
                }
            }
        });
        // The more link is handled by this adapter's onClick under R.id.tv_more.
        holder.tvMore.setOnClickListener(this);
        holder.tvName.setText(xiangMuJiEntity.getRows().get(position).getCell().getName());
        holder.tvPrecent.setText(Utils.getIntDoubleFormat(xiangMuJiEntity.getRows().get(position).getCell().getRate()));
        XiangMuJiEntity.RowsBean.CellBean cell = xiangMuJiEntity.getRows().get(position).getCell();
        // A monthOrDay of "day" or "天" labels the period in days; any other value, including null,
        // labels it in months, e.g. period 30 with "day" gives the formatted 30, the day suffix,
        // five spaces and the payment type.
        if("day".equals(xiangMuJiEntity.getRows().get(position).getCell().getMonthOrDay())){
            holder.tvMonth.setText(Utils.getIntDoubleFormat(xiangMuJiEntity.getRows().get(position).getCell().getPeriod())+"天"+"     "+cell.getPaymentType());
        }else if("天".equals(xiangMuJiEntity.getRows().get(position).getCell().getMonthOrDay())){
            holder.tvMonth.setText(Utils.getIntDoubleFormat(xiangMuJiEntity.getRows().get(position).getCell().getPeriod())+"天"+"     "+cell.getPaymentType());
        } else{
            holder.tvMonth.setText(Utils.getIntDoubleFormat(xiangMuJiEntity.getRows().get(position).getCell().getPeriod())+"个月"+"     "+cell.getPaymentType());
        }
        // Only the first row shows the section header.
        if (position==0) {
            holder.tvTitle.setText("项目集合");
            holder.lnTitle.setVisibility(View.VISIBLE);
        } else {
            holder.lnTitle.setVisibility(View.GONE);
        }
        // The more link appears on the last shown row, checked against getItemCount rather than
        // the row list size, e.g. position 1 when three or more rows exist.
        if(getItemCount()>0){
            if(position==getItemCount()-1) {
                Log.e("position",position+"   "+xiangMuJiEntity.getRows().size());
                holder.tvMore.setVisibility(View.VISIBLE);
            }
        }
        // Money values are strings parsed as float and divided by 10000 to show units of ten
        // thousand, e.g. "250000" becomes 25.0 before formatting; a null or non-numeric string
        // throws.
        if("publishedWaiting".equals(xiangMuJiEntity.getRows().get(position).getCell().getProjectStatus())){
            holder.tvMoney.setText("新额度发布中");
        }else{
            float dizeng = Float.parseFloat(xiangMuJiEntity.getRows().get(position).getCell().getRemainMoney()) / 10000.0F;
            holder.tvMoney.setText("剩余"+ Utils.getFloatFormat(dizeng)+"万元");
        }
        // Each listed status shows the total amount with the icon_click background; any other
        // status keeps the remaining amount and gets the lend-now label with icon_clicked.
        if ("finished".equals(xiangMuJiEntity.getRows().get(position).getCell().getProjectStatus())) {
            holder.tvText.setText("还款完毕");
            holder.tvSubmit.setBackgroundResource(R.mipmap.icon_click);
            float dizeng = Float.parseFloat(xiangMuJiEntity.getRows().get(position).getCell().getTotalMoney()) / 10000.0F;
            holder.tvMoney.setText("总额"+Utils.getFloatFormat(dizeng)+"万元");

        }else if("publishedWaiting".equals(xiangMuJiEntity.getRows().get(position).getCell().getProjectStatus())){
            holder.tvText.setText("稍后出借");
            float dizeng = Float.parseFloat(xiangMuJiEntity.getRows().get(position).getCell().getTotalMoney())/ 10000.0F;
            holder.tvMoney.setText("总额"+Utils.getFloatFormat(dizeng)+"万元");
            holder.tvSubmit.setBackgroundResource(R.mipmap.icon_click);
        } else if ("repayment_abnormal".equals(xiangMuJiEntity.getRows().get(position).getCell().getProjectStatus())
                ||"repayment_normal".equals(xiangMuJiEntity.getRows().get(position).getCell().getProjectStatus())) {
            holder.tvText.setText("还款中");
            float dizeng = Float.parseFloat(xiangMuJiEntity.getRows().get(position).getCell().getTotalMoney())/ 10000.0F;
            holder.tvMoney.setText("总额"+Utils.getFloatFormat(dizeng)+"万元");
            holder.tvSubmit.setBackgroundResource(R.mipmap.icon_click);

        }else if ("loans_audit".equals(xiangMuJiEntity.getRows().get(position).getCell().getProjectStatus())
                ||"loans".equals(xiangMuJiEntity.getRows().get(position).getCell().getProjectStatus())) {
            holder.tvText.setText("放款审核");
            float dizeng = Float.parseFloat(xiangMuJiEntity.getRows().get(position).getCell().getTotalMoney())/ 10000.0F;
            holder.tvMoney.setText("总额"+Utils.getFloatFormat(dizeng)+"万元");
            holder.tvSubmit.setBackgroundResource(R.mipmap.icon_click);

        }else if ("full".equals(xiangMuJiEntity.getRows().get(position).getCell().getProjectStatus())) {
            holder.tvText.setText("已满标");
            float dizeng = Float.parseFloat(xiangMuJiEntity.getRows().get(position).getCell().getTotalMoney())/ 10000.0F;
            holder.tvMoney.setText("总额"+Utils.getFloatFormat(dizeng)+"万元");
            holder.tvSubmit.setBackgroundResource(R.mipmap.icon_click);
        }else{
            holder.tvText.setText("立即出借");
            holder.tvSubmit.setBackgroundResource(R.mipmap.icon_clicked);
        }
        // Re-applied because the publishedWaiting branch above overwrote tvMoney with the total
        // amount.
        if("publishedWaiting".equals(xiangMuJiEntity.getRows().get(position).getCell().getProjectStatus())){
            holder.tvMoney.setText("新额度发布中");
        }
        holder.lnTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The listener keeps this bind's position, which is used again when the HTTP reply
        // arrives.
        holder.tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLogin 0 takes the logged-in path and any other value opens the login screen; a
                // null custId, or isPsw of 1, shows the dialog instead of querying the server.
                if (Constants.isLogin == 0) {
                    if(Constants.custId!=null) {
                        if (Constants.isPsw == 1) {
                            kaihushowDialog();
                        } else {
                            RequestParams params = new RequestParams();
                            // Posts empty params and routes on the reply: flag "true" passes the
                            // server msg to onItemClickMSg, anything else opens NewInvestActivity
                            // but only for a "published" project, passing id, name, term unit,
                            // remaining money and period.
                            HttpClientEntity.post(context, params, Constants.SHOUQUAN_SHOW_API, new HttpResultHandler() {
                                @Override
                                public void onResultSuccess(ResponseModel entity, String result, int statusCode, Header[] headers) {
                                    super.onResultSuccess(entity, result, statusCode, headers);
                                    if (entity.getMap().get("flag").equals("true")) {
                                        if (onItemClickMSg != null) {
                                            String msg = entity.getMap().get("msg");
                                            onItemClickMSg.setItemOnClickListener(v, position, msg);
                                        }
                                    } else {
                                        System.out.println(xiangMuJiEntity.getRows().get(position).getCell().getProjectStatus() + "..........................");
                                        if ("published".equals(xiangMuJiEntity.getRows().get(position).getCell().getProjectStatus())) {
                                            Intent intent = new Intent(context,
                                                    NewInvestActivity.class);
                                            intent.putExtra("projectId", xiangMuJiEntity.getRows().get(position).getCell().getId());
                                            intent.putExtra("name", xiangMuJiEntity.getRows().get(position).getCell().getName());
                                            intent.putExtra("monthOrDay", xiangMuJiEntity.getRows().get(position).getCell().getMonthOrDay());
                                            intent.putExtra("available2", xiangMuJiEntity.getRows().get(position).getCell().getRemainMoney());
                                            intent.putExtra("top_2", xiangMuJiEntity.getRows().get(position).getCell().getPeriod());
                                            intent.putExtra("isProjectList","yes");
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            });
                        }
                    }else{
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
     * Sets the dialog prompt from Constants as they stand at call time: a null custId asks to open
     * a custody account, a custId with isPsw 1 asks to set a trade password, and a custId with any
     * other isPsw leaves the layout's own text. tv_text and tv_queren must already exist, so
     * kaihuDialog has to have run.
     */
    public void getZhuangtai() {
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

    /**
     * Builds the dialog from new_kaihu_dialog, keeps its text views, and makes this adapter the
     * listener for cancel and confirm.
     */
    public void kaihuDialog() {
        kaihuDialog = DialogUtil.createDialog(context, R.layout.new_kaihu_dialog, R.style.CustomDialog);
        tv_text = (TextView) kaihuDialog.findViewById(R.id.tv_text);
        tv_quxiao = (TextView) kaihuDialog.findViewById(R.id.tv_quxiao);
        tv_queren = (TextView) kaihuDialog.findViewById(R.id.tv_queren);
        tv_quxiao.setOnClickListener(this);
        tv_queren.setOnClickListener(this);
        DialogUtil.setDialogParams((Activity) context, kaihuDialog, R.dimen.dialog_width_margin);
    }

    public void kaihushowDialog() {
        kaihuDialog.show();
    }

    public void kaihudismissDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (kaihuDialog != null && kaihuDialog.isShowing()) {
            kaihuDialog.dismiss();
        }
    }

    /**
     * 更多按钮及开户弹窗按钮
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed are ignored.
        int tag = v.getId();
        switch (tag){
            case R.id.tv_more:

                // Sets global tab flags and switches the main tab host to index 1;
                // Constants.mainTabsActivity must already be set.
                Constants.TAB_NUMBER =0;
                Constants.HAVE_NUMBER = 1;
                Constants.mainTabsActivity.tabHost.setCurrentTab(1);
                Constants.mainTabsActivity.setSelected(1);
                break;

            case R.id.tv_kaihu:
                // A true result from isFastClick drops this tap; otherwise the account page starts
                // with request code INTENT_OPEN.
                if (!Utils.isFastClick()) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("zhuce_kaihu", 0);
                    intent.putExtra("type", Constants.WEBVIEW_TAG_OPENACC);
                    ((Activity) context).startActivityForResult(intent, INTENT_OPEN);
                    kaihudismissDialog();
                }
            case R.id.tv_quxiao:
                kaihudismissDialog();
                break;
            case R.id.tv_queren:
                // Mirrors getZhuangtai's cases: a custId with isPsw 1 opens the password page with
                // idType=01, a null custId opens KaiHuActivity, and a custId with another isPsw
                // only closes the dialog.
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
                kaihudismissDialog();
                break;
            case R.id.iv_guanbi:
                kaihudismissDialog();
                break;
        }
    }

    /**
     * Holds one row's views, looked up once per inflated row; tvSubmit is the rl_submit
     * RelativeLayout acting as the action button and lnTitle wraps the header shown on row 0.
     */
    public class PSViewHolder extends RecyclerView.ViewHolder{
        private TextView tvName,tvPrecent,tvMonth,tvTitle,tvMoney;
        private RelativeLayout tvSubmit;
        private View tvLine;
        private LinearLayout lnTitle;
        private TextView tvMore,tvText;
        public PSViewHolder(View itemView) {
            super(itemView);
            tvText = (TextView) itemView.findViewById(R.id.tv_text);
            lnTitle = (LinearLayout) itemView.findViewById(R.id.ln_title);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvName=(TextView) itemView.findViewById(R.id.tv_name);
            tvPrecent=(TextView) itemView.findViewById(R.id.tv_precent);
            tvMonth=(TextView) itemView.findViewById(R.id.tv_month);
            tvMoney=(TextView) itemView.findViewById(R.id.tv_money);
            tvSubmit=(RelativeLayout) itemView.findViewById(R.id.rl_submit);
            tvLine=itemView.findViewById(R.id.tv_line);
            tvMore=(TextView)itemView.findViewById(R.id.tv_more);
        }
    }
    /**
     * Request code passed to startActivityForResult when opening the account page; static and
     * non-final, so one value is shared by every instance.
     */
    public static int INTENT_OPEN=0;
}
