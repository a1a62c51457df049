/*
 * Fills a list of account trade records, one row per HashMap with the keys dateCreated, type and
 * money. getView inflates or reuses a row and caches its three TextViews in a ViewHolder. It then
 * passes the money view to getTypeName, which writes the signed amount, picks its color and
 * returns the title to show. The list can be replaced through setData or the public lists field,
 * and it is read again on each adapter call.
 */
package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.R;

import java.util.HashMap;
import java.util.Vector;

public class MyTradeInvestAdapter extends BaseAdapter {
    private Context context;
    public Vector<HashMap<String, Object>> lists;
    float textSize;
    private Handler handler;
    public boolean isShowEdit = false;
    //充值--绿色  提现--红色  中性--默认色
    private int colors[] = {R.color.record_invest_green,R.color.record_invest_red,R.color.record_invest_normal};
    /**
     * Only replaces the reference, so the ListView shows the new rows once notifyDataSetChanged is
     * called on this adapter.
     */
    public void setData(Vector<HashMap<String,Object>> lists){
        this.lists = lists;
    }
    public MyTradeInvestAdapter(Context context, Vector<HashMap<String, Object>> lists) {
        super();
        this.lists = lists;
        this.context = context;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        return lists == null ? 0 : lists.size();
    }
    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Recycled rows already carry their ViewHolder in the tag, so findViewById runs only once
        // for each inflated row.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.my_tradeinvest_item, viewGroup, false);
            holder = new ViewHolder();
            holder.trade_title = (TextView) view.findViewById(R.id.trade_title);
            holder.trade_money = (TextView) view.findViewById(R.id.trade_money);
            holder.trade_time = (TextView) view.findViewById(R.id.trade_time);
            view.setTag(holder);
       } else {
            holder = (ViewHolder) view.getTag();
        }
        HashMap<String, Object> trade = lists.get(position);
        String timeStr =  (String)trade.get("dateCreated");
        String typeStr = (String)trade.get("type");
        String amountStr = (String)trade.get("money");
        // getTypeName also sets the money text and its color, so every field of a reused row is
        // overwritten and no stale value or color stays.
        holder.trade_title.setText(getTypeName(typeStr,holder.trade_money,Utils.getFloatFormat(amountStr)));
        holder.trade_time.setText(timeStr);
        return view;
    }
    /**
     * Maps a type code to its title and, as a side effect, writes the amount into textView. For
     * example, Cash with amount 100.00 gives the title 提现 and shows -100.00 in red. Freeze and
     * unfreeze entries keep the neutral color with no sign, and so does any unknown code, which
     * also returns an empty title.
     */
    public  String getTypeName(String trade_type,TextView textView,String amount)
    {
        String title = "";
        //充值--绿色  提现--红色  中性--默认色
        int color =colors[2];
        if (trade_type.equals("Recharge")){//充值
            title = "充值";
            amount = "+" + amount;
            color =colors[0];
        }
        else if (trade_type.equals("InitiativeTender")){//出借金额冻结
            title = "出借金额冻结";
        }
        else if (trade_type.equals("PublishedFloatAway")){//出借金额解冻
            title = "出借金额解冻";
        }
        else if (trade_type.equals("Loans")){//出借放款
            title = "出借放款";
            amount = "-" + amount;
            color =colors[1];
        }
        else if (trade_type.equals("Capital")){//还本
            title = "还本";
            amount = "+" + amount;
            color =colors[0];
        }
        else if (trade_type.equals("Interest")){//付息
            title = "付息";
            amount = "+" + amount;
            color =colors[0];
        }
        else if (trade_type.equals("PenaltyInterest")) {//逾期罚息
            title = "逾期罚息";
            amount = "+" + amount;
            color =colors[0];
        }
        else if (trade_type.equals("Cash")){//提现
            title = "提现";
            amount = "-" + amount;
            color =colors[1];
        }
        else if (trade_type.equals("CashFee")) {//提现手续费
            title = "提现手续费";
            amount = "-" + amount;
            color =colors[1];
        }
        else if (trade_type.equals("PrepaymentPenalty")) {//提前还款利息违约金
            title = "提前还款利息违约金";
            amount = "+" + amount;
            color =colors[0];
        }
        else if (trade_type.equals("SubsidyInterest")) {//贴息
            title = "贴息";
            amount = "+" + amount;
            color =colors[0];
        }
        textView.setText(amount);
        // getColor turns the resource id taken from colors into an actual color value.
        textView.setTextColor(context.getResources().getColor(color));
        return title;
    }
    class ViewHolder {
        TextView trade_title;
        TextView trade_time;
        TextView trade_money;
    }
}
