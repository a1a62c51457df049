/*
 * Binds investment project rows to list cards and routes each card's taps by the global login and
 * account state. A card shows the name, term, rate, an amount and a button label, and the last two
 * depend on the project status string. Tapping the card opens a detail screen with the row's
 * fields as extras. The button sends a logged-out user to login and shows one shared prompt dialog
 * when there is no custId or the trade password is unset. Otherwise it posts an authorization
 * check, whose reply goes to the listener or opens the invest screen. The dialog is built once per
 * adapter, its text is refreshed before each show, and its buttons are handled by this adapter's
 * own onClick.
 */
package com.finance.ryhui.pepe.add.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.DialogUtil;
import com.android.base.utils.ImageLoaderBitmapUtil;
import com.android.base.utils.Utils;
import com.android.ryhui.fragment.FragmentTiXianActivity;
import com.android.ryhui.pepe.bean.XinShouBean;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.KaiHuActivity;
import com.finance.ryhui.pepe.activity.NewInvestActivity;
import com.finance.ryhui.pepe.activity.NewUserLoginActivity;
import com.finance.ryhui.pepe.activity.WebActivity;
import com.finance.ryhui.pepe.activity.WebViewActivity;
import com.finance.ryhui.pepe.add.activity.ProItemSetActivity;
import com.finance.ryhui.pepe.add.adapter.base.OnItemClickListenerMsg;
import com.finance.ryhui.pepe.add.entity.XiangMuJiEntity;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Implements View.OnClickListener so the prompt dialog's cancel and confirm buttons can use this
 * instance as their listener.
 */
public class NewProductItemSetListAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * May be null, which getCount treats as empty. The click handlers read it by position when the
     * click happens, so after setData a stale row's click reads the new list.
     */
    List<XiangMuJiEntity.RowsBean> lists;
    private Context context;
    private boolean isStudyList=false;
    private DisplayImageOptions options;
    private TextView tv_text,tv_quxiao,tv_queren;
    private Dialog kaihuDialog;
    /**
     * Request code passed to startActivityForResult when opening the account page from the
     * tv_kaihu case, so the host Activity sees it in onActivityResult.
     */
    public static int INTENT_OPEN = 0;
    private Map<String, String> mapMessage;
    /**
     * Gets the clicked view, its position and the server's msg when the authorization check
     * answers with flag "true".
     */
    private OnItemClickListenerMsg onItemClickListsner;
    /**
     * Set only by the second constructor and otherwise left null.
     */
    private XinShouBean xinBean ;



    /**
     * kaihuDialog must run before getZhuangtai because getZhuangtai writes into tv_text and
     * tv_queren, which kaihuDialog finds. Because kaihuDialog casts context to Activity, a
     * non-Activity context throws ClassCastException here.
     */
    public NewProductItemSetListAdapter(Context context, List<XiangMuJiEntity.RowsBean> lists) {
        super();
        this.lists = lists;
        this.context = context;

        getOptions();

        //开户dialog
        kaihuDialog();
        getZhuangtai();
    }
    /**
     * Same setup as the two-argument constructor, but also keeps xinBean.
     */
    public NewProductItemSetListAdapter(Context context, List<XiangMuJiEntity.RowsBean> lists,XinShouBean xinBean) {
        super();
        this.lists = lists;
        this.context = context;
        this.xinBean = xinBean;

        getOptions();

        //开户dialog
        kaihuDialog();
        getZhuangtai();
    }

    public void setIsStudy(boolean isStudyList){
        this.isStudyList = isStudyList;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     * The list is also printed to standard output.
     */
    public void setData(List<XiangMuJiEntity.RowsBean> list) {
        this.lists = list;
        System.out.println(list);
    }

    /**
     * Builds image display options that use custom_default_icon as the placeholder.
     */
    public void getOptions(){
        ImageLoaderBitmapUtil imageLoaderBitmapUtil = new ImageLoaderBitmapUtil();
        options = imageLoaderBitmapUtil.getBigPicOptions(R.drawable.custom_default_icon);
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row's position serves as its id, so ids are not stable across setData calls.
        return i;
    }

    //开户dialog
    public void kaihuDialog() {
        // Creates the dialog once per adapter. Only the cancel and confirm buttons are wired to
        // onClick, and setDialogParams sizes it from the dialog_width_margin dimension.
        kaihuDialog= DialogUtil.createDialog(context, R.layout.new_kaihu_dialog,
                R.style.CustomDialog);
        tv_text=(TextView)kaihuDialog.findViewById(R.id.tv_text);
        tv_quxiao=(TextView)kaihuDialog.findViewById(R.id.tv_quxiao);
        tv_queren=(TextView)kaihuDialog.findViewById(R.id.tv_queren);
        tv_quxiao.setOnClickListener(this);
        tv_queren.setOnClickListener(this);
        DialogUtil.setDialogParams((Activity) context, kaihuDialog,
                R.dimen.dialog_width_margin);
    }

    public void kaihushowDialog() {
        // Refreshes the text first, because login and password state can change between
        // construction and this show.
        getZhuangtai();
        kaihuDialog.show();
    }

    public void kaihudismissDialog() {
        // The guard makes dismissal harmless when the dialog is already hidden.
        if (kaihuDialog != null && kaihuDialog.isShowing()) {
            kaihuDialog.dismiss();
        }
    }

    public void getZhuangtai(){
        // The dialog text is set at construction and before each show, from the global login state. When custId
        // is set and isPsw is not 1, the text from the layout stays unchanged.
        if(Constants.custId!=null){
            //当custId不为空
            if(Constants.isPsw==1){
                //说明没有设置交易密码
                tv_text.setText("资金更安全,请先设置交易密码再进行出借/提现");
                tv_queren.setText("设置交易密码");
            }
        }else{
            tv_text.setText("资金更安全,请开通江西银行资金存管账户");
            tv_queren.setText("立即开通");
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Standard holder pattern: the view lookups run once per inflated row and recycled rows
        // reuse them through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_item, viewGroup,false);
            holder = new ViewHolder();
            holder.lnTitle=(LinearLayout)convertView.findViewById(R.id.ln_title);
            holder.tvTitle=(TextView)convertView.findViewById(R.id.tv_title);
            holder.tvName=(TextView)convertView.findViewById(R.id.tv_name);
            holder.rlLeft=(RelativeLayout)convertView.findViewById(R.id.rl_left);
            holder.tvPrecent=(TextView)convertView.findViewById(R.id.tv_precent);
            holder.rlRight=(RelativeLayout)convertView.findViewById(R.id.rl_right);
            holder.tvMonth=(TextView)convertView.findViewById(R.id.tv_month);
            holder.tvMoney=(TextView)convertView.findViewById(R.id.tv_money);
            holder.rlSubmit=(RelativeLayout)convertView.findViewById(R.id.rl_submit);
            holder.tvText=(TextView)convertView.findViewById(R.id.tv_text);
            holder.tvLine=convertView.findViewById(R.id.tv_line);

            holder.tvMore=(TextView)convertView.findViewById(R.id.tv_more);

            holder.lnRoot=(LinearLayout)convertView.findViewById(R.id.ln_root);
            holder.tvKline=convertView.findViewById(R.id.tv_Kline);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set on every bind because a recycled row may carry state from an earlier
        // position.
        holder.tvLine.setVisibility(View.GONE);
        holder.tvKline.setVisibility(View.VISIBLE);

        holder.lnTitle.setVisibility(View.GONE);


        holder.tvName.setText(lists.get(position).getCell().getName());

        // "day" and "天" both give a day term, and any other value, null included, gives months.
        // For example, monthOrDay "day" gives the formatted period, then "天", five spaces and the
        // paymentType.
        if("day".equals(lists.get(position).getCell().getMonthOrDay())){
            holder.tvMonth.setText(Utils.getIntDoubleFormat(lists.get(position).getCell().getPeriod()) + "天"+"     "+lists.get(position).getCell().getPaymentType());
        }else if("天".equals(lists.get(position).getCell().getMonthOrDay())){
            holder.tvMonth.setText(Utils.getIntDoubleFormat(lists.get(position).getCell().getPeriod()) + "天"+"     "+lists.get(position).getCell().getPaymentType());
        }else{
            holder.tvMonth.setText(Utils.getIntDoubleFormat(lists.get(position).getCell().getPeriod())+ "个月"  + "     "+lists.get(position).getCell().getPaymentType());
        }

        holder.tvPrecent.setText(Utils.getIntDoubleFormat(lists.get(position).getCell().getRate()));


        //项目状态(publishedWaiting - 待发布 published-发布中； repayment-还款中；full-满标)
        if("publishedWaiting".equals(lists.get(position).getCell().getProjectStatus())){

            holder.tvMoney.setText("新额度发布中");

        }else{
            // remainMoney is a string amount converted to 万 units. For example, "250000" parses to
            // 250000.0 and divides to 25.0, which gives "剩余" + getFloatFormat(25.0) + "万元". A null
            // or non-numeric value throws here and stops the bind.
            float remain = Float.parseFloat(lists.get(position).getCell().getRemainMoney())/10000;

            holder.tvMoney.setText("剩余"+ Utils.getFloatFormat(remain)+"万元");


        }

        // For each listed non-selling status this chain swaps the remaining amount for the total
        // in 万 and uses the icon_click background. Any status not matched, such as "published",
        // keeps the remaining amount and shows "立即出借" on icon_clicked.
        if("finished".equals(lists.get(position).getCell().getProjectStatus())){

            holder.tvText.setText("还款完毕");
            holder.rlSubmit.setBackgroundResource(R.mipmap.icon_click);
            // totalMoney gets the same parse-and-divide as remainMoney. For example, "1000000"
            // gives 100.0, which shows as "总额" + getFloatFormat(100.0) + "万元".
            float tvmoney = Float.parseFloat(lists.get(position).getCell().getTotalMoney())/10000;
            holder.tvMoney.setText("总额" + Utils.getFloatFormat(tvmoney)+"万元");

        }else if("publishedWaiting".equals(lists.get(position).getCell().getProjectStatus())){

            holder.tvText.setText("稍后出借");
            holder.rlSubmit.setBackgroundResource(R.mipmap.icon_click);
            float tvmoney = Float.parseFloat(lists.get(position).getCell().getTotalMoney())/10000;
            holder.tvMoney.setText("总额" + Utils.getFloatFormat(tvmoney)+"万元");

        }else if("repayment_abnormal".equals(lists.get(position).getCell().getProjectStatus())||
                "repayment_normal".equals(lists.get(position).getCell().getProjectStatus())){

            holder.tvText.setText("还款中");
            float tvmoney = Float.parseFloat(lists.get(position).getCell().getTotalMoney())/10000;
            holder.tvMoney.setText("总额" + Utils.getFloatFormat(tvmoney)+"万元");
            holder.rlSubmit.setBackgroundResource(R.mipmap.icon_click);

        }else if("loans_audit".equals(lists.get(position).getCell().getProjectStatus())||
                "loans".equals(lists.get(position).getCell().getProjectStatus())){

            holder.tvText.setText("放款审核");
            float tvmoney = Float.parseFloat(lists.get(position).getCell().getTotalMoney())/10000;
            holder.tvMoney.setText("总额" + Utils.getFloatFormat(tvmoney)+"万元");
            holder.rlSubmit.setBackgroundResource(R.mipmap.icon_click);

        }
        else if("full".equals(lists.get(position).getCell().getProjectStatus())){
            holder.tvText.setText("已满标");
            float tvmoney = Float.parseFloat(lists.get(position).getCell().getTotalMoney())/10000;
            holder.tvMoney.setText("总额" + Utils.getFloatFormat(tvmoney)+"万元");
            holder.rlSubmit.setBackgroundResource(R.mipmap.icon_click);
        }
        else if("repayment_abnormal".equals(lists.get(position).getCell().getProjectStatus())){
            holder.tvText.setText("还款中");
            float tvmoney = Float.parseFloat(lists.get(position).getCell().getTotalMoney())/10000;
            holder.tvMoney.setText("总额" + Utils.getFloatFormat(tvmoney)+"万元");
            holder.rlSubmit.setBackgroundResource(R.mipmap.icon_click);
        }else {

            holder.tvText.setText("立即出借");
            holder.rlSubmit.setBackgroundResource(R.mipmap.icon_clicked);
        }


        // The publishedWaiting branch above overwrote the amount with the total, so this puts the
        // pending-release text back.
        if("publishedWaiting".equals(lists.get(position).getCell().getProjectStatus())){

            holder.tvMoney.setText("新额度发布中");

        }

        // Opens the detail screen with the row's id, name, amounts, rate, period, status, percent
        // and term unit. All of them are read when the tap happens.
        holder.lnRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context,ProItemSetActivity.class);

                intent.putExtra("id", lists.get(position).getCell().getId());
                intent.putExtra("name" ,lists.get(position).getCell().getName());
                intent.putExtra("available" , lists.get(position).getCell().getRemainMoney());
                intent.putExtra("investorFixedRate" , lists.get(position).getCell().getRate());
                intent.putExtra("limitTime" , lists.get(position).getCell().getPeriod());
                intent.putExtra("projectStatus" , lists.get(position).getCell().getProjectStatus());
                intent.putExtra("projectFund" , lists.get(position).getCell().getTotalMoney());
                intent.putExtra("percent" , lists.get(position).getCell().getPercent());
                intent.putExtra("monthOrDay" , lists.get(position).getCell().getMonthOrDay());

                context.startActivity(intent);
            }
        });

        holder.rlSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {


                // A value of 0 counts as logged in. Any other value opens the login screen.
                if(Constants.isLogin==0){
                    if(Constants.custId!=null){
                        //当custId不为空
                        if(Constants.isPsw==1){
                            //说明没有设置交易密码
                            kaihushowDialog();
                        }else{
                            //如果没有授权，授权，如果授权了就返回跳转
                            RequestParams params = new RequestParams();
                            // Posts with empty params. The reply arrives later, and the callback
                            // reads lists at the captured position, so the row's data can change
                            // between the click and the reply.
                            HttpClientEntity.post(context, params, Constants.SHOUQUAN_SHOW_API, new HttpResultHandler() {
                                @Override
                                public void onResultSuccess(ResponseModel responseModel, String errorCode, int errorId, Header[] headers) {
                                    super.onResultSuccess(responseModel, errorCode, errorId, headers);
                                    // A "true" flag passes the server's msg to the registered
                                    // listener; with no listener set, the click does nothing. The
                                    // equals call throws if the response lacks a flag.
                                    if (responseModel.getMap().get("flag").equals("true")) {

                                        if (onItemClickListsner != null) {
                                            String obj = responseModel.getMap().get("msg");
                                            onItemClickListsner.setItemOnClickListener(view, position, obj);
                                        }

                                    }
                                    else {

                                        // A flag other than "true" only opens the invest screen
                                        // for a "published" project. Every other status ends the
                                        // click with nothing shown.
                                        if("published".equals(lists.get(position).getCell().getProjectStatus())){

                                            // Passes the project id, name, remaining amount, term
                                            // unit and period under the keys the invest screen
                                            // reads. It also sets isProjectList to "yes".
                                            Intent intent =new Intent(context,NewInvestActivity.class);

                                            intent.putExtra("projectId" , lists.get(position).getCell().getId());
                                            intent.putExtra("name" ,lists.get(position).getCell().getName());
                                            intent.putExtra("available2" , lists.get(position).getCell().getRemainMoney());
                                            intent.putExtra("monthOrDay" , lists.get(position).getCell().getMonthOrDay());
                                            intent.putExtra("top_2" , lists.get(position).getCell().getPeriod());
                                            intent.putExtra("isProjectList" , "yes");
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            });


                        }
                    }else {

                        kaihushowDialog();
                    }

                }else{
                    //未登录状态
                    Intent i =new Intent(context,NewUserLoginActivity.class);
                    context.startActivity(i);


                }
            }
        });

        return convertView;
    }
    @Override
    public void onClick(View view) {


        switch (view.getId()){

            case R.id.tv_quxiao:
                kaihudismissDialog();


                break;

            case R.id.tv_queren:

                // Confirm follows the same state checks that getZhuangtai uses to set the text, so
                // the label and the action match. No custId leads to account opening, isPsw 1
                // leads to the password web page, and anything else leads to withdrawal.
                if(Constants.custId!=null){
                    //当custId不为空
                    if(Constants.isPsw==1){

                        //说明没有设置交易密码
                        Intent intent = new Intent(context, WebViewActivity.class);
                        // The password setup page is loaded in a web view from NEW_BANK_BIND with
                        // the query idType=01.
                        intent.putExtra("link", Constants.NEW_BANK_BIND + "?idType=01");
                        intent.putExtra("title", "交易密码");
                        context.startActivity(intent);

                    }else{
                        //前往提现
                        Intent intent=new Intent(context, FragmentTiXianActivity.class);
                        context.startActivity(intent);
                    }

                }else {

                    Intent intent=new Intent(context,KaiHuActivity.class);
                    context.startActivity(intent);
                }

                // Dismissal comes after startActivity in every confirm branch, so the dialog is
                // closed when the user returns.
                kaihudismissDialog();
                break;

            case R.id.iv_guanbi:

                kaihudismissDialog();
                break;

            case R.id.tv_kaihu:

                // isFastClick drops rapid repeat taps, so a double tap does not open two account
                // pages.
                if (!Utils.isFastClick()) {

                    Intent i=new Intent(context,WebActivity.class);
                    i.putExtra("zhuce_kaihu", 0);
                    i.putExtra("type", Constants.WEBVIEW_TAG_OPENACC);
                    ((Activity)context).startActivityForResult(i,NewProductItemSetListAdapter. INTENT_OPEN);
                    kaihudismissDialog();

                }
                break;
            default:
                break;
        }

    }


    /**
     * Caches the row's child views from adapter_product_item. tvLine and tvKline are plain Views
     * because only their visibility is changed.
     */
    class ViewHolder {
        private LinearLayout lnTitle;
        private TextView tvTitle,tvMore;
        private TextView tvName;
        private RelativeLayout rlLeft;
        private TextView tvPrecent;
        private RelativeLayout rlRight;
        private TextView  tvMonth;
        private TextView  tvMoney;
        private RelativeLayout rlSubmit;
        private TextView  tvText;
        private View  tvLine;

        private LinearLayout lnRoot;
        private View  tvKline;

    }

    /**
     * May be called after rows are bound, because the authorization callback checks the field when
     * the reply arrives rather than when the row was bound.
     */
    public void setOnItemClickListsner(OnItemClickListenerMsg onItemClickListsner) {
        this.onItemClickListsner = onItemClickListsner;
    }
}
