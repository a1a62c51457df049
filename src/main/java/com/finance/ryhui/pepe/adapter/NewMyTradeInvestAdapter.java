/*
 * Turns date-grouped transaction records into one flat list of TimeBean rows and draws each row
 * either as a date heading or as a record. setData builds listBean and marks headings with each
 * bean's tim flag; getView reads that flag to pick which text views to show. For records it hands
 * the type code to getTypeName, which sets the badge text, badge background and the signed,
 * coloured amount, and returns the label for the name column. listBean starts empty in the
 * constructor and grows only through setData.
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
import com.android.ryhui.pepe.bean.NewUserRecordBean;
import com.finance.ryhui.pepe.R;

import java.util.ArrayList;
import java.util.List;

public class NewMyTradeInvestAdapter extends BaseAdapter {
    private Context context;
    private List<NewUserRecordBean.TimeBean[]> lists;
    public boolean isShowEdit = false;
    private Handler handler;
    float textSize;
    public List<String> keyList;
    /**
     * Working reference reused by setData: first the opening heading, then each record in turn.
     */
    NewUserRecordBean.TimeBean eBean1;
    private int colors[] = {R.color.record_invest_green, R.color.record_invest_red,
            R.color.record_invest_normal};//0代表绿色，1代表红色，2为默认颜色
    /**
     * Flattened rows read by getCount, getItem and getView; headings and records share this list,
     * so positions count both.
     */
    public List<NewUserRecordBean.TimeBean> listBean;

    public NewMyTradeInvestAdapter(Context context,
                                   List<NewUserRecordBean.TimeBean> list) {
        this.context = context;
        listBean = new ArrayList<>();
    }

    // 按日期分组展开交易记录，组与组之间插入日期标题项
    public void setData(List<NewUserRecordBean.TimeBean> list, List<String> debounceInfo, NewUserRecordBean info) {
        // Every call adds a heading row first and appends to listBean, whose earlier rows stay in
        // place.
        eBean1 = new NewUserRecordBean().new TimeBean();
        eBean1.setTim(true);
        listBean.add(eBean1);

        // Groups follow the order of the keys in debounceInfo, each key looking up its record
        // array in info.getTransaction().
        for (int i = 0; i < debounceInfo.size(); i++) {
            String s = debounceInfo.get(i);
            NewUserRecordBean.TimeBean[] tim = info.getTransaction().get(s);
            // The loop runs one step past the array; that extra step adds a separating heading
            // after every group except the last. Example: keys A with two records and B with one
            // give heading, A1, A2, heading, B1, five rows.
            for (int j = 0; j <= tim.length; j++) {
                if (j == tim.length) {
                    if (i != debounceInfo.size() - 1) {
                        NewUserRecordBean.TimeBean bean = new NewUserRecordBean().new TimeBean();
                        bean.setTim(true);
                        listBean.add(bean);
                    }
                } else {
                    // The record beans from info are flagged in place, so the same objects inside
                    // info also carry tim false.
                    eBean1 = tim[j];
                    eBean1.setTim(false);
                    listBean.add(eBean1);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return listBean == null ? 0 : listBean.size();
    }

    @Override
    public Object getItem(int position) {
        return listBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.new_my_tradeinvest_item, parent, false);
            holder = new ViewHolder();
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_jine = (TextView) convertView.findViewById(R.id.tv_jine);
            holder.tv_tim_title = (TextView) convertView.findViewById(R.id.tv_tim_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Title rows show only the heading. Record rows hide it and fill name, time and amount.
        if (listBean.get(position).isTim()) {
            holder.tv_tim_title.setVisibility(View.VISIBLE);
            // Heading rows carry no date of their own, so every heading shows this fixed text.
            holder.tv_tim_title.setText("日期");
            holder.tv_type.setVisibility(View.GONE);
            holder.tv_name.setVisibility(View.GONE);
            holder.tv_time.setVisibility(View.GONE);
            holder.tv_jine.setVisibility(View.GONE);
        } else {
            holder.tv_tim_title.setVisibility(View.GONE);
            holder.tv_type.setVisibility(View.VISIBLE);
            holder.tv_name.setVisibility(View.VISIBLE);
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.tv_jine.setVisibility(View.VISIBLE);
            String type = listBean.get(position).getType();
            String dateCreated = listBean.get(position).getDateCreated();
            String money = listBean.get(position).getMoney();
            // The amount is formatted by Utils.getFloatFormat before getTypeName prefixes a sign;
            // the call also fills tv_type and tv_jine.
            holder.tv_name.setText(getTypeName(type, holder.tv_type, holder.tv_jine, Utils.getFloatFormat(money)));
            holder.tv_time.setText(dateCreated);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_type, tv_name, tv_time, tv_jine;
        TextView tv_tim_title;
    }

    /**
     * Maps a type code to a label and styles the badge and amount views it is given. Recharge,
     * Capital, Interest, PenaltyInterest, PrepaymentPenalty and SubsidyInterest get "+" and
     * colors[0]; Loans, Cash and CashFee get "-" and colors[1]; InitiativeTender and
     * PublishedFloatAway keep the unsigned amount and colors[2]. For example, type Cash with
     * amount X shows "-X" in colors[1].
     */
    public String getTypeName(String type, TextView tv_type, TextView tv_edit, String amount) {
        String name = "";
        // For an unmatched code: empty label, unsigned amount, colors[2], and the badge text and
        // background left as the recycled view had them.
        int themeColor = colors[2];
        // type is dereferenced, so a null code throws NullPointerException.
        if (type.equals("Recharge")) {
            name = "充值";
            amount = "+" + amount;
            tv_type.setText("收");
            tv_type.setBackgroundResource(R.drawable.design_red_point);
            themeColor = colors[0];
        } else if (type.equals("InitiativeTender")) {
            name = "出借金额冻结";
            tv_type.setText("冻");
            tv_type.setBackgroundResource(R.drawable.design_dong_point);
        } else if (type.equals("PublishedFloatAway")) {
            name = "出借金额解冻";
            tv_type.setText("解");
            tv_type.setBackgroundResource(R.drawable.design_jie_point);
        } else if (type.equals("Loans")) {
            name = "出借放款";
            tv_type.setText("支");
            tv_type.setBackgroundResource(R.drawable.design_zhi_point);
            amount = "-" + amount;
            themeColor = colors[1];
        } else if (type.equals("Capital")) {
            name = "还本";
            tv_type.setText("收");
            tv_type.setBackgroundResource(R.drawable.design_red_point);
            amount = "+" + amount;
            themeColor = colors[0];
        } else if (type.equals("Interest")) {
            name = "付息";
            tv_type.setText("收");
            tv_type.setBackgroundResource(R.drawable.design_red_point);
            amount = "+" + amount;
            themeColor = colors[0];
        } else if (type.equals("PenaltyInterest")) {
            name = "逾期罚息";
            tv_type.setText("收");
            tv_type.setBackgroundResource(R.drawable.design_red_point);
            amount = "+" + amount;
            themeColor = colors[0];
        } else if (type.equals("Cash")) {
            name = "提现";
            tv_type.setText("支");
            tv_type.setBackgroundResource(R.drawable.design_zhi_point);
            amount = "-" + amount;
            themeColor = colors[1];
        } else if (type.equals("CashFee")) {
            name = "提现手续费";
            tv_type.setText("支");
            tv_type.setBackgroundResource(R.drawable.design_zhi_point);
            amount = "-" + amount;
            themeColor = colors[1];
        } else if (type.equals("PrepaymentPenalty")) {
            name = "提前还款利息违约金";
            tv_type.setText("收");
            tv_type.setBackgroundResource(R.drawable.design_red_point);
            amount = "+" + amount;
            themeColor = colors[0];
        } else if (type.equals("SubsidyInterest")) {
            name = "贴息";
            tv_type.setText("收");
            tv_type.setBackgroundResource(R.drawable.design_red_point);
            amount = "+" + amount;
            themeColor = colors[0];
        }
        tv_edit.setText(amount);
        // colors holds resource ids, which are turned into colour values here through the
        // context's resources.
        tv_edit.setTextColor(context.getResources().getColor(themeColor));
        return name;
    }

}
