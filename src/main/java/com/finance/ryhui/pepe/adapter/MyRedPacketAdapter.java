/*
 * Binds a list of gift-voucher records, each a HashMap of string fields, into recycled rows of the
 * user_packet layout, and lets the user act on a voucher through the button on its row. The shared
 * type string picks one of three looks for every row: "0" shows the button and per-gift colors,
 * while "1" and any other value hide the button and grey the text with R.color.shixiao, differing
 * in background. Within each look, giftTypeId chooses the labels and fields. Tapping the button on
 * an instead_cash or add_interest_voucher row opens ListViewActivity. Other gift types post an
 * exchange request through getProductData, whose success path removes the row and hands off to
 * mHandler to show the result dialog.
 */
package com.finance.ryhui.pepe.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.ListViewActivity;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.finance.ryhui.pepe.view.MyDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;

/**
 * lists, progressDialog and context are shared by getView, the click listeners, the HTTP callbacks
 * in getProductData and mHandler, so a change to one of them is seen by all of these paths.
 */
public class MyRedPacketAdapter extends BaseAdapter {
    /**
     * Backing rows, read by keys such as giftTypeId, money, exp, limitTime, threshold, upperMoney,
     * rate, pd and id. The constructor and setData keep the caller's list by reference, so a
     * successful exchange removes the row from the caller's own list object.
     */
    public ArrayList<HashMap<String, Object>> lists = new ArrayList<HashMap<String, Object>>();
    /**
     * Display state for all rows, compared with "0" and "1" in getView; null or any other value
     * falls to the last branch.
     */
    public String type;
    private LayoutInflater inflater;
    public int requestState = 0;
    private Context context;
    private TextView confirm_content, confirm_ok, confirm_cancel;
    /**
     * Set from the response map when an exchange succeeds.
     */
    private String msg;
    /**
     * Created when an exchange starts and dismissed either by onResultFail or by mHandler after
     * success; only one reference is held, so a second tap replaces it.
     */
    private ProgressDialog progressDialog = null;

    /**
     * The list may be null, which getCount reports as zero rows; type stays null until setData, so
     * rows drawn before then use the last branch of getView.
     */
    public MyRedPacketAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
        this.lists = data;
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    /**
     * type is replaced on every call, but the list is swapped and a redraw requested only when
     * list is non-null; after a call with null the new look appears only when the list next
     * redraws for another reason.
     */
    public void setData(ArrayList<HashMap<String, Object>> list, String state) {
        this.type = state;
        if (list != null) {
            lists = list;
            notifyDataSetChanged();
        }


    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not guard against a null list.
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a row is removed after an exchange.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up once per recycled row; the holder travels on the view's
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.user_packet, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            holder.red_item_money = (TextView) convertView.findViewById(R.id.red_item_money);
            holder.tv_tiaojian = (TextView) convertView.findViewById(R.id.tv_tiaojian);
            holder.tv_laiyuan = (TextView) convertView.findViewById(R.id.tv_laiyuan);
            holder.tv_touzi = (TextView) convertView.findViewById(R.id.tv_touzi);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_valid = (TextView) convertView.findViewById(R.id.tv_valid);
            holder.tv_info1 = (TextView) convertView.findViewById(R.id.tv_info1);
            holder.tv_info2 = (TextView) convertView.findViewById(R.id.tv_info2);
            holder.tv_info3 = (TextView) convertView.findViewById(R.id.tv_info3);
            holder.hongbao_anniu_zheng = (ImageView) convertView.findViewById(R.id.hongbao_anniu_zheng);
            holder.hongbao_anniu_fan = (ImageView) convertView.findViewById(R.id.hongbao_anniu_fan);
            holder.iv_anniu = (ImageView) convertView.findViewById(R.id.iv_anniu);
            holder.rl_money = (RelativeLayout) convertView.findViewById(R.id.rl_money);
            holder.fl = (RelativeLayout) convertView.findViewById(R.id.fl);
            holder.fl1 = (RelativeLayout) convertView.findViewById(R.id.fl1);
            // Colors from the freshly inflated layout are saved so the "0" look can restore them
            // on a recycled row that an earlier bind greyed out.
            holder.c_name = holder.tv_name.getTextColors();
            holder.c_info = holder.tv_info.getTextColors();
            holder.c_tiaojian = holder.tv_tiaojian.getTextColors();
            holder.c_laiyuan = holder.tv_laiyuan.getTextColors();
            holder.c_touzi = holder.tv_touzi.getTextColors();
            holder.c_valid = holder.tv_valid.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Guards against a position past the end; such a row is returned as it was inflated or
        // last bound.
        if (position < lists.size()) {
            final HashMap<String, Object> map = lists.get(position);
            String threshold = (String) map.get("threshold");
            String activityName = (String) map.get("activityName");
            holder.tv_tiaojian.setText("[" + activityName + "]");//活动名称
            holder.tv_valid.setText("有效期至：" + map.get("exp"));
            // The title depends only on giftTypeId, before the type branches; an unknown id gets a
            // fallback message, and its other views are handled per look below.
            if ("instead_cash".equals(map.get("giftTypeId"))) {
                holder.tv_name.setText("红包券");
            } else if ("rebate_cash".equals(map.get("giftTypeId"))) {
                holder.tv_name.setText("现金券");
            } else if ("add_interest_voucher".equals(map.get("giftTypeId"))) {
                holder.tv_name.setText("加息券");
            } else {
                holder.tv_name.setText("无法识别红包类型，请升级APP或联系客服");
            }
            // A recycled row may have been hidden by the unknown-gift branch of an earlier bind,
            // so these views are made visible again before each branch applies its own choices;
            // the remaining views are set only inside the branches.
            holder.fl.setVisibility(View.VISIBLE);
            holder.rl_money.setVisibility(View.VISIBLE);
            holder.tv_info.setVisibility(View.VISIBLE);
            holder.red_item_money.setVisibility(View.VISIBLE);
            holder.tv_laiyuan.setVisibility(View.VISIBLE);
            holder.tv_valid.setVisibility(View.VISIBLE);
            holder.tv_money.setVisibility(View.VISIBLE);
            // Active look: the button is shown, and the text colors saved in the holder are
            // restored before the gift-specific backgrounds and colors are applied.
            if ("0".equals(type)) {
                holder.iv_anniu.setVisibility(View.VISIBLE);
                holder.tv_name.setTextColor(holder.c_name);
                holder.tv_info.setTextColor(holder.c_info);
                holder.tv_tiaojian.setTextColor(holder.c_tiaojian);
                holder.tv_laiyuan.setTextColor(holder.c_laiyuan);
                holder.tv_touzi.setTextColor(holder.c_touzi);
                holder.tv_valid.setTextColor(holder.c_valid);
                // instead_cash uses the red background and button drawables and R.color.touzi for
                // the amount.
                if ("instead_cash".equals(map.get("giftTypeId"))) {
                    holder.tv_tiaojian.setVisibility(View.VISIBLE);
                    holder.tv_valid.setText("有效期至：" + map.get("exp"));
                    holder.tv_info.setText("出借时使用");
                    // The map holds the text "null" for a missing limit, which is shown as a
                    // one-month minimum; any other value goes through Utils.getIntDoubleFormat.
                    if ("null".equals(map.get("limitTime"))) {
                        holder.tv_laiyuan.setText("限1个月(含)以上项目。");
                    } else {
                        holder.tv_laiyuan.setText("限" + Utils.getIntDoubleFormat((String) map.get("limitTime")) + "个月(含)以上项目");
                    }
                    holder.tv_touzi.setVisibility(View.VISIBLE);
                    String upperMoney = (String) map.get("threshold");
                    // The minimum single investment comes from the threshold field, formatted by
                    // Utils.getIntFormat.
                    holder.tv_touzi.setText("单笔出借满" + Utils.getIntFormat(upperMoney) + "元可用");
                    holder.red_item_money.setText((String) map.get("money"));
                    holder.fl.setBackgroundResource(R.drawable.hongbao_beijing_zheng_red);
                    holder.iv_anniu.setBackgroundResource(R.drawable.new_hongbao_touzi_red);
                    holder.red_item_money.setTextColor(context.getResources().getColor(R.color.touzi));//投资颜色
                    holder.tv_money.setTextColor(context.getResources().getColor(R.color.touzi));//投资颜色
                } else if ("add_interest_voucher".equals(map.get("giftTypeId"))) {
                    holder.tv_tiaojian.setVisibility(View.VISIBLE);
                    holder.tv_touzi.setVisibility(View.VISIBLE);
                    holder.tv_info.setText("出借时使用");
                    // tv_money is made INVISIBLE rather than GONE, so it still takes its space in
                    // the layout while red_item_money shows the rate with a percent sign.
                    holder.tv_money.setVisibility(View.INVISIBLE);
                    holder.tv_info.setText("出借时使用");
                    if ("null".equals(map.get("limitTime"))) {
                        holder.tv_laiyuan.setText("限1个月(含)以上项目。");
                    } else {
                        holder.tv_laiyuan.setText("限" + Utils.getIntDoubleFormat((String) map.get("limitTime")) + "个月(含)以上项目");
                    }
                    holder.tv_touzi.setText("参与加息的本金最大" + Utils.getIntFormat((String) map.get("upperMoney")) + "元");
                    holder.red_item_money.setText(Utils.getIntDoubleFormat((String) map.get("rate")) + "%");
                    holder.tv_valid.setVisibility(View.VISIBLE);
                    holder.tv_valid.setText("有效期至：" + map.get("exp"));
                    // The interest voucher uses the blue drawables and R.color.jiaxi.
                    holder.fl.setBackgroundResource(R.drawable.hongbao_beijing_zheng_blue);
                    holder.iv_anniu.setBackgroundResource(R.drawable.new_hongbao_touzi_blue);
                    holder.red_item_money.setTextColor(context.getResources().getColor(R.color.jiaxi));//加息颜色
                    holder.tv_money.setTextColor(context.getResources().getColor(R.color.jiaxi));//加息颜色
                } else if ("rebate_cash".equals(map.get("giftTypeId"))) {
                    // rebate_cash hides tv_tiaojian and shows the pd date in both tv_valid and
                    // tv_laiyuan.
                    holder.tv_tiaojian.setVisibility(View.INVISIBLE);
                    holder.tv_valid.setText("获得日期：" + map.get("pd"));
                    holder.tv_laiyuan.setText("发放时间 : " + map.get("pd"));
                    if ("null".equals(map.get("upperDays"))) {
                        holder.tv_info.setText(Html.fromHtml("加息" + "<font color=\"#4abac0\">" + 365 + "</font>天"));
                    } else {
                        holder.tv_info.setText(Html.fromHtml("加息" + "<font color=\"#4abac0\">" + map.get("upperDays") + "</font>天"));
                    }
                    holder.red_item_money.setText((String) map.get("money"));
                    holder.tv_info.setText("可直接兑换");
                    // rebate_cash uses the yellow background, the user_duihuan button image and
                    // R.color.duihuan.
                    holder.fl.setBackgroundResource(R.drawable.hongbao_beijing_zheng_yellow);
                    holder.iv_anniu.setBackgroundResource(R.drawable.user_duihuan);
                    holder.red_item_money.setTextColor(context.getResources().getColor(R.color.duihuan));
                    holder.tv_money.setTextColor(context.getResources().getColor(R.color.duihuan));
                } else {
                    // An unknown giftTypeId in the active look hides every view the holder tracks
                    // except tv_name, which keeps the fallback text set above.
                    holder.tv_info.setVisibility(View.GONE);
                    holder.red_item_money.setVisibility(View.GONE);
                    holder.tv_tiaojian.setVisibility(View.GONE);
                    holder.tv_laiyuan.setVisibility(View.GONE);
                    holder.tv_touzi.setVisibility(View.GONE);
                    holder.tv_money.setVisibility(View.GONE);
                    holder.tv_valid.setVisibility(View.GONE);
                    holder.tv_info1.setVisibility(View.GONE);
                    holder.tv_info2.setVisibility(View.GONE);
                    holder.tv_info3.setVisibility(View.GONE);
                    holder.hongbao_anniu_zheng.setVisibility(View.GONE);
                    holder.hongbao_anniu_fan.setVisibility(View.GONE);
                    holder.iv_anniu.setVisibility(View.GONE);
                    holder.rl_money.setVisibility(View.GONE);
                    holder.fl.setVisibility(View.GONE);
                    holder.fl1.setVisibility(View.GONE);
                }
            } else if ("1".equals(type)) {
                holder.fl.setBackgroundResource(R.drawable.hongbao_beijing_yiyong);
                holder.tv_tiaojian.setVisibility(View.VISIBLE);
                holder.hongbao_anniu_zheng.setVisibility(View.GONE);
                holder.iv_anniu.setVisibility(View.GONE);
                holder.red_item_money.setTextColor(context.getResources().getColor(R.color.shixiao));
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.shixiao));
                holder.tv_tiaojian.setTextColor(context.getResources().getColor(R.color.shixiao));
                holder.tv_laiyuan.setTextColor(context.getResources().getColor(R.color.shixiao));
                holder.tv_touzi.setTextColor(context.getResources().getColor(R.color.shixiao));
                holder.tv_valid.setTextColor(context.getResources().getColor(R.color.shixiao));
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.shixiao));
                holder.tv_info.setTextColor(context.getResources().getColor(R.color.shixiao));
                if ("instead_cash".equals(map.get("giftTypeId"))) {
                    holder.tv_info.setText("出借时使用");
                    holder.tv_valid.setVisibility(View.VISIBLE);
                    holder.tv_valid.setText("有效期至：" + map.get("exp"));
                    if ("null".equals(map.get("limitTime"))) {
                        holder.tv_laiyuan.setText("限1个月(含)以上项目。");
                    } else {
                        holder.tv_laiyuan.setText("限" + Utils.getIntDoubleFormat((String) map.get("limitTime")) + "个月(含)以上项目");
                    }
                    String upperMoney = (String) map.get("threshold");
                    holder.tv_touzi.setVisibility(View.VISIBLE);
                    holder.tv_touzi.setText("单笔出借满" + Utils.getIntFormat(upperMoney) + "元可用");
                    holder.red_item_money.setText((String) map.get("money"));
                } else if ("add_interest_voucher".equals(map.get("giftTypeId"))) {
                    holder.tv_tiaojian.setVisibility(View.VISIBLE);
                    holder.tv_touzi.setVisibility(View.VISIBLE);
                    holder.tv_info.setText("出借时使用");
                    if ("null".equals(map.get("limitTime"))) {
                        holder.tv_laiyuan.setText("限1个月(含)以上项目。");
                    } else {
                        holder.tv_laiyuan.setText("限" + Utils.getIntDoubleFormat((String) map.get("limitTime")) + "个月(含)以上项目");
                    }
                    holder.tv_touzi.setText("参与加息的本金最大" + Utils.getIntFormat((String) map.get("upperMoney")) + "元");
                    holder.tv_money.setVisibility(View.INVISIBLE);
                    holder.red_item_money.setText(Utils.getIntDoubleFormat((String) map.get("rate")) + "%");
                    holder.tv_valid.setVisibility(View.VISIBLE);
                    holder.tv_valid.setText("有效期至：" + map.get("exp"));
                } else if ("rebate_cash".equals(map.get("giftTypeId"))) {
                    holder.tv_info.setText("可直接兑换");
                    holder.red_item_money.setText((String) map.get("money"));
                    holder.tv_valid.setVisibility(View.VISIBLE);
                    holder.tv_laiyuan.setText("发放时间 : " + map.get("pd"));
                    holder.tv_touzi.setVisibility(View.GONE);
                    // Unlike the active look, which labels tv_valid with pd, this row shows the
                    // exp date.
                    holder.tv_valid.setText("有效期至：" + map.get("exp"));
                }
            } else {
                holder.tv_valid.setText("有效期至：" + map.get("exp"));
                holder.fl.setBackgroundResource(R.drawable.hongbao_beijing_guoqi);
                holder.hongbao_anniu_zheng.setVisibility(View.GONE);
                holder.tv_tiaojian.setVisibility(View.VISIBLE);
                holder.iv_anniu.setVisibility(View.GONE);
                holder.red_item_money.setTextColor(context.getResources().getColor(R.color.shixiao));
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.shixiao));
                holder.tv_tiaojian.setTextColor(context.getResources().getColor(R.color.shixiao));
                holder.tv_laiyuan.setTextColor(context.getResources().getColor(R.color.shixiao));
                holder.tv_touzi.setTextColor(context.getResources().getColor(R.color.shixiao));
                holder.tv_valid.setTextColor(context.getResources().getColor(R.color.shixiao));
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.shixiao));
                holder.tv_info.setTextColor(context.getResources().getColor(R.color.shixiao));
                holder.red_item_money.setTextColor(context.getResources().getColor(R.color.shixiao));
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.shixiao));
                if ("instead_cash".equals(map.get("giftTypeId"))) {
                    holder.tv_tiaojian.setVisibility(View.VISIBLE);
                    holder.tv_info.setText("出借时使用");
                    holder.red_item_money.setText((String) map.get("money"));
                    holder.tv_valid.setVisibility(View.VISIBLE);
                    if ("null".equals(map.get("limitTime"))) {
                        holder.tv_laiyuan.setText("限1个月(含)以上项目。");
                    } else {
                        holder.tv_laiyuan.setText("限" + Utils.getIntDoubleFormat((String) map.get("limitTime")) + "个月(含)以上项目");
                    }
                    holder.tv_touzi.setVisibility(View.VISIBLE);
                    String upperMoney = (String) map.get("threshold");
                    holder.tv_touzi.setText("单笔出借满" + Utils.getIntFormat(upperMoney) + "元可用");
                } else if ("add_interest_voucher".equals(map.get("giftTypeId"))) {
                    holder.tv_tiaojian.setVisibility(View.VISIBLE);
                    holder.tv_touzi.setVisibility(View.VISIBLE);
                    holder.tv_info.setText("出借时使用");
                    if ("null".equals(map.get("limitTime"))) {
                        holder.tv_laiyuan.setText("限1个月(含)以上项目。");
                    } else {
                        holder.tv_laiyuan.setText("限" + Utils.getIntDoubleFormat((String) map.get("limitTime")) + "个月(含)以上项目");
                    }
                    // Here upperMoney and rate are checked for the text "null" before formatting;
                    // when either one is "null", the matching view keeps the text it already held.
                    if (!"null".equals(map.get("upperMoney"))) {
                        holder.tv_touzi.setText("参与加息的本金最大" + Utils.getIntFormat((String) map.get("upperMoney")) + "元");
                    }
                    holder.tv_money.setVisibility(View.INVISIBLE);
                    if (!"null".equals(map.get("rate"))) {
                        holder.red_item_money.setText(Utils.getIntDoubleFormat((String) map.get("rate")) + "%");
                    }
                    holder.tv_valid.setVisibility(View.VISIBLE);
                    holder.tv_valid.setText("有效期至：" + map.get("exp"));

                } else if ("rebate_cash".equals(map.get("giftTypeId"))) {
                    holder.tv_info.setText("可直接兑换");
                    holder.red_item_money.setText((String) map.get("money"));
                    holder.tv_valid.setVisibility(View.VISIBLE);
                    holder.tv_laiyuan.setText("发放时间 : " + map.get("pd"));
                    holder.tv_touzi.setVisibility(View.GONE);
                } else {
                    // An unknown gift in this look only clears tv_info.
                    holder.tv_info.setText("");
                }
            }
            // Font size steps down with the length of the money text: "1000.00" (7 chars) gets 15,
            // "200.00" (6) and "50.00" (5) get 17, and "8.8" gets 21. money must be a String here
            // because its length is read, and it is measured even for rate rows that show a
            // percentage instead.
            String red_item_money_str = (String) map.get("money");
            if (red_item_money_str.length() >= 7) {
                holder.red_item_money.setTextSize(15);
            } else if (red_item_money_str.length() >= 5) {
                holder.red_item_money.setTextSize(17);
            } else {
                holder.red_item_money.setTextSize(21);
            }

            // A new listener is set on every bind, so the closure holds the map of the row now
            // shown rather than the row this view was recycled from; it is set even when the
            // button is hidden.
            holder.iv_anniu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // instead_cash and add_interest_voucher are not exchanged here. They open
                    // ListViewActivity and finish the current screen, so context must be an
                    // Activity. Every other type goes through the exchange request.
                    if ("instead_cash".equals(map.get("giftTypeId"))
                            || "add_interest_voucher".equals(map.get("giftTypeId"))) {
                        Intent intent = new Intent(context, ListViewActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    } else {
                        // The indeterminate progress dialog is shown before the request and stays
                        // until onResultFail or mHandler dismisses it.
                        progressDialog = ProgressDialog.show(
                                context, "请稍等...", "获取数据中...", true);
                        getProductData(map);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Posts the gift's id as giftId to Constants.EXCHANGE_FIRST. On status 0 the server's msg is
     * stored, the exact map object is dropped from lists, the list refreshes and message 0 goes to
     * mHandler, which closes the progress dialog and shows the success dialog.
     */
    public void getProductData(final HashMap<String, Object> map) {
        String id = (String) map.get("id");
        RequestParams params = new RequestParams();
        params.put("giftId", id);
        HttpClientEntity.post(context, params, Constants.EXCHANGE_FIRST,
                new HttpResultHandler() {
                    @Override
                    public void onResultJson(String json, Header[] headers) {
                        super.onResultJson(json, headers);
                    }

                    @Override
                    public void onResultSuccess(ResponseModel response, String msg, int status, Header[] headers) {
                        super.onResultSuccess(response, msg, status, headers);
                        // Only status 0 is treated as success; any other status takes no action in
                        // this callback.
                        if (status == 0) {
                            MyRedPacketAdapter.this.msg = response.getMap().get("msg");
                            // Rows are compared by identity, so only this exact map is removed
                            // even if another row has equal contents; removal goes through the
                            // iterator, which avoids a ConcurrentModificationException while
                            // looping.
                            for (Iterator<HashMap<String, Object>> iterator = lists.iterator(); iterator.hasNext(); ) {
                                Map<String, Object> map2 = (Map<String, Object>) iterator.next();
                                if (map2 == map) {
                                    iterator.remove();
                                }
                            }
                            // The list is refreshed at once so its count matches the data.
                            notifyDataSetChanged();
                            mHandler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void onResultFail(String msg, int status) {
                        super.onResultFail(msg, status);
                        // On failure only the progress dialog is closed; the row stays in the list
                        // and no message is shown here.
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so
     * handleMessage runs on that thread; only what 0 is handled.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    progressDialog.dismiss();
                    // context is cast to Activity for its inflater, so the adapter must be built
                    // with an Activity; the dialog view is inflated without a parent.
                    View v2 = ((Activity) context).getLayoutInflater()
                            .inflate(R.layout.common_dialog, null);
                    confirm_content = (TextView) v2
                            .findViewById(R.id.confirm_content);
                    confirm_ok = (TextView) v2
                            .findViewById(R.id.confirm_ok);
                    confirm_content.setText("兑换成功！现金已充入您的账户余额，可到【我的账户】查询。");
                    confirm_cancel = (TextView) v2
                            .findViewById(R.id.confirm_cancel);
                    // Cancel is hidden, so the dialog offers only the confirm button.
                    confirm_cancel.setVisibility(View.GONE);
                    final MyDialog builder = new MyDialog(context, 0, 0, v2, R.style.dialog);
                    confirm_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The list was already shortened and refreshed in getProductData;
                            // this refresh repeats it.
                            MyRedPacketAdapter.this.notifyDataSetChanged();
                            builder.cancel();
                        }
                    });
                    // The dialog stays open until confirm_ok cancels it.
                    builder.show();
                    break;
            }
        }
    };

    /**
     * Holds a row's views and the text colors captured at inflation; there is one instance per
     * recycled view, reached through the view tag.
     */
    class ViewHolder {
        TextView tv_name, tv_info, tv_info1, tv_info2, tv_info3, tv_touzi, tv_money, tv_tiaojian, tv_laiyuan, tv_valid, red_item_money;
        ImageView iv_anniu, hongbao_anniu_zheng, hongbao_anniu_fan;
        RelativeLayout fl, fl1, rl_money;
        ColorStateList c_name, c_info, c_tiaojian, c_laiyuan, c_touzi, c_valid;
    }
}
