/*
 * Shows a list of voucher rows, each a map of strings plus a selection flag, as cards that flip
 * between a front face and a detail back face with a two-stage 3D rotation. Flip buttons record
 * the new face in the row map, and the end of each animation stage refreshes the list so getView
 * redraws from that flag. The action icon on a card does one of three things: it switches to the
 * main tab, shows a toast, or posts an exchange request. A successful exchange removes the row
 * from the shared list and shows a confirmation dialog through the handler. If no customer id is
 * set, the action icon shows an account-opening dialog instead of making the request. Rows must
 * carry the "is_select" key before they are drawn, and setData adds it.
 */
package com.finance.ryhui.pepe.add.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.DialogUtil;
import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.KaiHuActivity;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.finance.ryhui.pepe.view.MyDialog;
import com.finance.ryhui.pepe.view.Rotate3d;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * The adapter is also the click listener for the two buttons of the account-opening dialog, which
 * onClick at the end of the class handles.
 */
public class MyExChangeRedPacketAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;

    /**
     * This is the caller's list object, not a copy, so removals made after a successful exchange
     * are visible to any caller holding the same list.
     */
    public ArrayList<HashMap<String, Object>> lists;
    private LayoutInflater inflater;
    public int requestState = 0;
    private ProgressDialog progressDialog = null;
    /**
     * getView applies the per-type texts, colours and backgrounds only when this equals "3". For
     * any other value, only the shared fields such as amount, name, validity and condition are
     * filled in.
     */
    public String type;
    private TextView tv_text;
    private TextView tv_quxiao;
    private TextView tv_queren;
    /**
     * The dialog is built once in the constructor and reused each time a user without a customer
     * id taps the action icon.
     */
    private Dialog kaihuDialog;
    private TextView dialog_title;
    private TextView confirm_content;
    private TextView confirm_ok;
    private TextView confirm_cancel;
    private String msg;

    /**
     * The constructor builds the account-opening dialog immediately, and that code casts context
     * to Activity, so context must be an Activity. Rows passed in here do not get the "is_select"
     * flag that getView unboxes; only setData adds it.
     */
    public MyExChangeRedPacketAdapter(Context context,
                                      ArrayList<HashMap<String, Object>> lists) {
        this.lists = lists;
        this.context = context;
        clickPositions = new ArrayList<Integer>();
        inflater = LayoutInflater.from(context);
        clickPositions = new ArrayList<Integer>();
        kaihuDialog();
    }

    /**
     * type is stored even when lists is null. A null list keeps the previous rows and skips the
     * refresh. The flag is written into the caller's own maps, so every row starts on its front
     * face.
     */
    public void setData(ArrayList<HashMap<String, Object>> lists, String type) {
        this.type = type;
        if (lists != null) {
            this.lists = lists;
            for (int i = 0; i < this.lists.size(); i++) {
                this.lists.get(i).put("is_select", false);// 封装选择状态标志 初始为false
            }
            notifyDataSetChanged();
        }
    }

    public ArrayList<HashMap<String, Object>> getLists() {
        return lists;
    }

    /**
     * A null list counts as zero rows, so the view shows nothing until setData supplies data. The
     * list size is logged on every call.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (lists == null) {
            count = 0;
        } else {
            Log.e("lists的大小", lists.size() + "");

            count = lists.size();

        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the exchange flow removes a row.
        return position;
    }

    /**
     * This is one flag for the whole adapter, not one per row. It records which face the most
     * recent flip finished on, and DisplayNextView reads it to choose the direction of the second
     * stage.
     */
    private boolean which = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter. What 0
     * and 1 mean: a flip stage ended, so the list is redrawn. What 2 means: an exchange succeeded,
     * so the success dialog is shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    notifyDataSetChanged();

                    break;
                case 1:
                    notifyDataSetChanged();
                    break;

                case 2:
                    // This closes the spinner that the action-icon click opened before the
                    // exchange request.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // The common dialog layout is reused with its title and cancel button hidden,
                    // so only the success message and the OK button remain.
                    final View v = ((Activity) context).getLayoutInflater()
                            .inflate(R.layout.common_dialog, null);
                    confirm_content = (TextView) v.findViewById(R.id.confirm_content);

                    dialog_title = (TextView) v.findViewById(R.id.dialog_title);
                    confirm_ok = (TextView) v.findViewById(R.id.confirm_ok);
                    dialog_title.setVisibility(View.GONE);
                    confirm_content.setText("兑换成功！现金已充入您的账户余额，可到【我的账户】查询。");
                    confirm_content.setTextColor(context.getResources().getColor(
                            R.color.duihuan_dialog));
                    confirm_cancel = (TextView) v.findViewById(R.id.confirm_cancel);
                    confirm_cancel.setVisibility(View.GONE);
                    final MyDialog builder = new MyDialog(context, 0, 0, v,
                            R.style.dialog);
                    confirm_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The list was already shortened and refreshed in getProductData;
                            // this refresh repeats it.
                            notifyDataSetChanged();
                            builder.cancel();
                        }
                    });
                    builder.show();
                    break;
                default:
                    break;
            }
        }
    };

    private List<Integer> clickPositions;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This holder is thrown away when convertView is recycled, because the tagged holder
        // replaces it.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.user_packet, parent, false); // 根据layout文件实例化view
            holder.tv_laiyuan = ((TextView) convertView.findViewById(R.id.tv_laiyuan));
            holder.tv_valid = ((TextView) convertView.findViewById(R.id.tv_valid));
            holder.tv_tiaojian = ((TextView) convertView.findViewById(R.id.tv_tiaojian));
            holder.red_item_money = ((TextView) convertView.findViewById(R.id.red_item_money));
            holder.tv_money = ((TextView) convertView.findViewById(R.id.tv_money));
            holder.iv_anniu = ((ImageView) convertView.findViewById(R.id.iv_anniu));
            holder.tv_name = ((TextView) convertView.findViewById(R.id.tv_name));
            holder.tv_info = ((TextView) convertView.findViewById(R.id.tv_info));
            holder.tv_info1 = ((TextView) convertView.findViewById(R.id.tv_info1));
            holder.tv_info2 = ((TextView) convertView.findViewById(R.id.tv_info2));
            holder.tv_info3 = ((TextView) convertView.findViewById(R.id.tv_info3));
            holder.tv_info4 = ((TextView) convertView.findViewById(R.id.tv_info4));
            holder.tv_touzi = ((TextView) convertView.findViewById(R.id.tv_touzi));
            holder.hongbao_anniu_zheng = (ImageView) convertView
                    .findViewById(R.id.hongbao_anniu_zheng);
            holder.hongbao_anniu_fan = (ImageView) convertView
                    .findViewById(R.id.hongbao_anniu_fan);
            holder.rl_money = (RelativeLayout) convertView.findViewById(R.id.rl_money);
            holder.fl = (RelativeLayout) convertView.findViewById(R.id.fl);
            holder.fl1 = (RelativeLayout) convertView.findViewById(R.id.fl1);
            holder.ll_ll = (LinearLayout) convertView.findViewById(R.id.ll_ll);
            convertView.setTag(holder); // 将Holder存储到convertView中
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The holder records the position it is currently bound to, because recycled views move
        // between positions.
        holder.position = position;
        // Positions outside the list leave the view as it was inflated or recycled.
        if (position < lists.size()) {
            final HashMap<String, Object> map = lists.get(position);

            // The unboxing requires every map to hold "is_select", which setData and the flip
            // listeners write.
            boolean is_select = (boolean) map.get("is_select");
            final String activityName = (String) map.get("activityName");
            // Fresh listeners are made on every bind so that a recycled view always acts on the
            // map of its current row, not the one it showed before.
            holder.hongbao_anniu_zheng.setOnClickListener(new MyOnClick(
                    position, holder, map));
            holder.hongbao_anniu_fan.setOnClickListener(new MyOnClick(position,
                    holder, map));

            holder.red_item_money.setText((String) map.get("money"));

            holder.tv_tiaojian.setText("[" + activityName + "]");
            holder.tv_valid.setText("有效期至："+map.get("exp"));
            // The name comparison here ignores case, while the type-specific branches below use
            // exact equals on the same key.
            if ("instead_cash".equalsIgnoreCase((String) map.get("giftTypeId"))) {
                holder.tv_name.setText("红包券");
            } else if ("rebate_cash".equalsIgnoreCase((String) map.get("giftTypeId"))) {
                holder.tv_name.setText("现金券");
            } else if ("add_interest_voucher".equalsIgnoreCase((String) map.get("giftTypeId"))) {
                holder.tv_name.setText("加息券");
            } else {
                holder.tv_name.setText("无法识别红包类型，请升级APP或联系客服");
            }
            // These fields are made visible again on every bind because a recycled view may have
            // had them hidden by the unrecognised-type branch.
            holder.tv_laiyuan.setVisibility(View.VISIBLE);
            holder.tv_tiaojian.setVisibility(View.VISIBLE);
            holder.red_item_money.setVisibility(View.VISIBLE);
            holder.tv_money.setVisibility(View.VISIBLE);
            holder.iv_anniu.setVisibility(View.VISIBLE);
            holder.tv_info.setVisibility(View.VISIBLE);
            holder.tv_info1.setVisibility(View.VISIBLE);
            holder.tv_info2.setVisibility(View.VISIBLE);

            if ("3".equals(type)) {
                if ("instead_cash".equals(map.get("giftTypeId"))) {
                    holder.tv_valid.setVisibility(View.VISIBLE);
                    String upperMoney = (String) map.get("threshold");
                    holder.tv_touzi.setText("单笔出借满" + Utils.getIntFormat(upperMoney) + "元可用");


                    // Absent values arrive as the text "null", so the issue date is only written
                    // when a real value is present.
                    if(!"null".equals(map.get("pd"))){
                        holder.tv_laiyuan.setText("发放日期"+map.get("pd"));
                    }
                    holder.tv_touzi.setVisibility(View.GONE);
                    holder.tv_info.setText("可直接兑现");

                    holder.fl.setBackgroundResource(R.drawable.hongbao_beijing_zheng_red);

                    holder.iv_anniu
                            .setBackgroundResource(R.mipmap.icon_dui_red);
                    holder.red_item_money.setTextColor(context.getResources().getColor(
                            R.color.touzi));
                    holder.tv_money.setTextColor(context.getResources().getColor(
                            R.color.touzi));

                    if (is_select) {
                        holder.tv_info3.setVisibility(View.GONE);
                        holder.tv_info4.setVisibility(View.GONE);
                        holder.tv_info1.setText("1.出借时选择此红包，放款成功后可兑现;");
                        holder.tv_info2.setText("2.每笔出借仅可使用一张");


                    }
                } else if ("add_interest_voucher".equals(map.get("giftTypeId"))) {
                    holder.tv_valid.setVisibility(View.VISIBLE);
                    holder.tv_touzi.setVisibility(View.VISIBLE);


                    holder.tv_info.setText("出借时使用");
                    // A "null" upper-days value is shown as 365 days; for example, upperDays "90"
                    // produces the text 加息90天 with the number coloured.
                    if ("null".equals(map.get("upperDays"))) {
                        holder.tv_info.setText(Html.fromHtml("加息" + "<font color=\"#4abac0\">365" + "</font>" + "天"));
                    } else {
                        holder.tv_info.setText(Html.fromHtml("加息" + "<font color=\"#4abac0\">" + map.get("upperDays") + "</font>" + "天"));
                    }
                    // A "null" limit defaults to a one-month minimum term; otherwise limitTime is
                    // formatted, for example "3" gives 限3个月(含)以上项目.
                    if ("null".equals(map.get("limitTime"))) {
                        holder.tv_laiyuan.setText("限1个月(含)以上项目。");
                    } else
                        holder.tv_laiyuan.setText("限" + Utils.getIntDoubleFormat((String) map.get("limitTime")) + "个月(含)以上项目");

                    holder.tv_touzi.setText("参与加息的本金最大"
                            + Utils.getIntFormat((String) map.get("upperMoney")) + "元");

                    holder.fl.setBackgroundResource(R.drawable.hongbao_beijing_zheng_blue);


                    holder.iv_anniu
                            .setBackgroundResource(R.drawable.new_hongbao_touzi_blue);

                    holder.red_item_money.setTextColor(context.getResources().getColor(
                            R.color.jiaxi));
                    holder.tv_money.setTextColor(context.getResources().getColor(
                            R.color.jiaxi));
                    holder.tv_money.setVisibility(View.INVISIBLE);
                    // For interest vouchers, the big label shows the rate with a percent sign
                    // instead of the money value; for example, rate "1.5" shows "1.5%".
                    holder.red_item_money.setText(map.get("rate") + "%");
                    if (is_select) {
                        holder.tv_info3.setVisibility(View.VISIBLE);
                        holder.tv_info4.setVisibility(View.VISIBLE);
                        holder.tv_info1.setText("1.出借时使用此红包可增加目标年化利率");
                        holder.tv_info2.setText("2.每笔出借仅可使用一张");
                        // The back face of an interest voucher uses all four info lines: the
                        // principal cap from upperMoney and the minimum single investment from
                        // threshold.
                        holder.tv_info3.setText("3.参与加息的出借本金最大为"
                                + Utils.getIntFormat((String) map.get("upperMoney")) + "元");
                        String lowMoney = (String) map.get("threshold");
                        holder.tv_info4.setText("4.单笔出借满"
                                + Utils.getIntFormat(lowMoney) + "元可用");
                    }
                } else if ("rebate_cash".equals(map.get("giftTypeId"))) {
                    // Here pd is concatenated without the "null" check that the cash-in branch
                    // applies.
                    holder.tv_laiyuan.setText("发放时间 : " + map.get("pd"));
                    holder.tv_touzi.setVisibility(View.GONE);
                    holder.tv_valid.setVisibility(View.VISIBLE);
                    holder.tv_info.setText("可直接兑换");
                    holder.fl.setBackgroundResource(R.drawable.hongbao_beijing_zheng_yellow);


                    holder.iv_anniu
                            .setBackgroundResource(R.drawable.new_hongbao_touzi_yellow);
                    holder.red_item_money.setTextColor(context.getResources().getColor(
                            R.color.duihuan));
                    holder.tv_money.setTextColor(context.getResources().getColor(
                            R.color.duihuan));
                    if (is_select) {
                        holder.tv_info3.setVisibility(View.GONE);
                        holder.tv_info4.setVisibility(View.GONE);
                        holder.tv_info1.setText("1.可直接兑换为账户余额;");
                        holder.tv_info2.setText("2.兑换后的余额可用于出借或提现。");
                    }
                } else {
                    holder.tv_laiyuan.setVisibility(View.GONE);
                    holder.tv_valid.setVisibility(View.GONE);
                    holder.tv_tiaojian.setVisibility(View.GONE);


                    holder.red_item_money.setVisibility(View.GONE);
                    holder.tv_money.setVisibility(View.GONE);
                    holder.iv_anniu.setVisibility(View.GONE);
                    holder.tv_info.setVisibility(View.GONE);
                    holder.tv_info1.setVisibility(View.GONE);
                    holder.tv_info2.setVisibility(View.GONE);
                    holder.tv_info3.setVisibility(View.GONE);
                    holder.tv_info4.setVisibility(View.GONE);
                    holder.fl.setBackgroundResource(R.drawable.hongbao_beijing_buke);

                }
            }

            // The font shrinks with the length of the "money" string: "1234567" (7 chars) gets 22,
            // "12345" (5 chars) gets 25, and "500" gets 30. Other voucher types always use 30.
            if ("add_interest_voucher".equals(map.get("giftTypeId"))) {
                String money = (String) map.get("money");
                if (money.length() >= 7) {
                    holder.red_item_money.setTextSize(22);
                } else if (money.length() >= 5) {
                    holder.red_item_money.setTextSize(25);
                } else {
                    holder.red_item_money.setTextSize(30);
                }
            } else {
                holder.red_item_money.setTextSize(30);
            }

            // A waitCash status overrides the icon, background, colours and status text set above,
            // whatever the type, and hides the validity line.
            if ("waitCash".equals(map.get("status"))) {
                holder.iv_anniu
                        .setBackgroundResource(R.mipmap.icon_dui_hui);
                holder.fl.setBackgroundResource(R.mipmap.icon_red_buke);
                holder.red_item_money.setTextColor(context.getResources().getColor(
                        R.color.shixiao));
                holder.tv_money.setTextColor(context.getResources().getColor(
                        R.color.shixiao));
                holder.tv_info.setText("待兑现");
                holder.tv_valid.setVisibility(View.GONE);
            }

            // The action icon has three outcomes. An interest voucher switches to main tab 1 and
            // closes this screen. A waitCash row only shows a toast. Any other row starts an
            // exchange, or shows the account-opening dialog if no customer id is set.
            holder.iv_anniu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("add_interest_voucher".equals(map.get("giftTypeId"))) {
                        // This relies on Constants.mainTabsActivity having been set by the main
                        // tab screen before this list is shown.
                        Constants.mainTabsActivity.tabHost.setCurrentTab(1);
                        Constants.mainTabsActivity.setSelected(1);
                        ((Activity) context).finish();
                    } else if ("waitCash".equals(map.get("status"))) {
                        Utils.showToastShort(context, "当前红包不可兑换!");
                    } else {
                        // The progress dialog is stored in the shared field so that onFinish,
                        // onResultFail and handler message 2 can close it.
                        if (Constants.custId != null) {
                            progressDialog = ProgressDialog.show(context, "请稍等...",
                                    "获取数据中...", true);

                            getProductData(map);
                        } else {
                            kaihushowDialog();
                        }
                    }

                }
            });

            // Rows whose flag says back face get a back background chosen by type and status, then
            // the faces are swapped. This keeps a flipped card flipped when the list is redrawn or
            // the view is recycled.
            if (is_select) {
                if ("instead_cash".equals(map.get("giftTypeId"))) {
                    if ("waitCash".equals(map.get("status"))) {
                        holder.fl1
                                .setBackgroundResource(R.drawable.hongbao_beijing_buke_fan);
                        // For waitCash rows the first info line is replaced by a notice that the
                        // voucher cannot be cashed yet, and the second line is hidden.
                        holder.tv_info1.setText("使用红包券出借的项目放款成功后才可兑\n现，请稍后再试。");
                        holder.tv_info2.setVisibility(View.GONE);
                    } else {
                        holder.fl1.setBackgroundResource(R.drawable.hongbao_beijing_red);
                    }
                } else if ("add_interest_voucher".equals(map.get("giftTypeId"))) {
                    if ("waitCash".equals(map.get("status"))) {
                        holder.fl1
                                .setBackgroundResource(R.drawable.hongbao_beijing_buke_fan);
                        holder.tv_info1.setText("使用红包券出借的项目放款成功后才可兑\n现，请稍后再试。");
                        holder.tv_info2.setVisibility(View.GONE);
                        holder.fl1
                                .setBackgroundResource(R.drawable.hongbao_beijing_buke_fan);
                    } else {
                        holder.fl1.setBackgroundResource(R.drawable.hongbao_beijing_blue);
                    }
                } else {
                    if ("waitCash".equals(map.get("status"))) {
                        holder.fl1
                                .setBackgroundResource(R.drawable.hongbao_beijing_buke_fan);
                        holder.tv_info1.setText("使用红包券出借的项目放款成功\n后才可兑现，请稍后再试。");
                        holder.tv_info2.setVisibility(View.GONE);
                        holder.fl1
                                .setBackgroundResource(R.drawable.hongbao_beijing_buke_fan);
                    } else {
                        holder.fl1.setBackgroundResource(R.drawable.hongbao_beijing_yellow);
                    }
                }

                // fl1 is the back face and fl the front face, matching how DisplayNextView swaps
                // them.
                holder.fl1.setVisibility(View.VISIBLE);
                holder.fl.setVisibility(View.GONE);
            } else {
                holder.fl1.setVisibility(View.GONE);
                holder.fl.setVisibility(View.VISIBLE);
            }

        }

        return convertView;
    }

    /**
     * This is the flip listener for one row. It writes the new face into that row's map before
     * animating, so the redraw triggered at the end of the animation renders the right face.
     */
    class MyOnClick implements View.OnClickListener {
        int position;
        public ViewHolder holder;
        HashMap<String, Object> itemMap;

        public MyOnClick(int position, ViewHolder holder,
                         HashMap<String, Object> itemMap) {
            this.position = position;
            this.holder = holder;
            this.itemMap = itemMap;
        }

        @Override
        public void onClick(View v) {
            // Both flip buttons share this listener, and the view id decides whether the card
            // turns to its back or its front.
            switch (v.getId()) {
                case R.id.hongbao_anniu_zheng:
                    Log.e("is_select onClick", itemMap.get("is_select") + "");
                    itemMap.put("is_select", true);
                    applyRotationZheng(0, 0, -90);
                    break;
                case R.id.hongbao_anniu_fan:
                    itemMap.put("is_select", false);
                    applyRotationFan(0, 0, -90);
                    break;
            }
        }

        /**
         * This is the first stage of a front-to-back flip. The pivot is half the screen width and
         * half the card container's layout height. fillAfter keeps the card edge-on at -90 degrees
         * until the second stage starts.
         */
        private void applyRotationZheng(int position, float start, float end) {
            // 计算中心点
            final float centerX = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth() / 2.0f;
            final float centerY = holder.ll_ll.getLayoutParams().height / 2.0f;
            // 在前半部分翻转
            // 构造方法参数：起始角读，结束角读，x轴中心点，y轴中心点，z轴的深度
            final Rotate3d rotation = new Rotate3d(start, end, centerX, centerY,
                    0f, true);
            rotation.setDuration(500);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new AccelerateInterpolator());
            rotation.setAnimationListener(new DisplayNextView());
            holder.ll_ll.startAnimation(rotation);
        }

        /**
         * This is the same first stage for a back-to-front flip, except that fillAfter is false.
         */
        private void applyRotationFan(int position, float start, float end) {
            // 计算中心点
            final float centerX = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth() / 2.0f;
            final float centerY = holder.ll_ll.getLayoutParams().height / 2.0f;
            // 在前半部分翻转
            // 构造方法参数：起始角读，结束角读，x轴中心点，y轴中心点，z轴的深度
            final Rotate3d rotation = new Rotate3d(start, end, centerX, centerY,
                    0f, true);
            rotation.setDuration(500);
            rotation.setFillAfter(false);
            rotation.setInterpolator(new AccelerateInterpolator());
            rotation.setAnimationListener(new DisplayNextView());
            holder.ll_ll.startAnimation(rotation);
        }

        /**
         * 这个类是用来做翻转动画的监听
         *
         */
        private final class DisplayNextView implements
                Animation.AnimationListener {

            public void onAnimationStart(Animation animation) {

            }

            /**
             * The direction comes from the adapter-wide which flag, not from the button pressed.
             * Example: which is false, so the front is hidden, the back is shown, message 0
             * redraws the list, SwapViews(0) is posted, and which becomes true.
             */
            public void onAnimationEnd(Animation animation) {
                if (!which) {

                    // 当前正面,切换
                    holder.fl.setVisibility(View.GONE);
                    holder.fl1.setVisibility(View.VISIBLE);
                    // The redraw makes getView apply the "is_select" value that the click just
                    // stored.
                    handler.sendEmptyMessage(0);
                    // Posting to the view's queue runs the second stage after this callback
                    // returns, instead of starting a new animation from inside the listener.
                    holder.ll_ll.post(new SwapViews(0));
                    which = true;
                } else {
                    // 当前是反面，准备回到正面
                    holder.fl1.setVisibility(View.GONE);
                    holder.fl.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessage(1);
                    holder.ll_ll.post(new SwapViews(1));
                    which = false;
                }
            }

            public void onAnimationRepeat(Animation animation) {

            }

        }

        /**
         * 这个类用来执行翻转动画的后半部分
         *
         */
        private final class SwapViews implements Runnable {
            /**
             * The value 0 means the second stage of a front-to-back flip; any other value means
             * back-to-front.
             */
            private final int mdirection;

            public SwapViews(int direction) {
                mdirection = direction;
            }

            /**
             * The second stage turns the card from 90 to 0 degrees with deceleration. Here the
             * pivot height comes from the front face fl rather than the container. The which flag
             * is set again to the same value DisplayNextView just gave it.
             */
            public void run() {
                // 计算中心点
                final float centerX = ((WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getWidth() / 2.0f;
                final float centerY = holder.fl.getLayoutParams().height / 2.0f;

                if (mdirection == 0) {
                    Rotate3d rotation = new Rotate3d(90, 0, centerX, centerY,
                            0f, false);
                    rotation.setDuration(500);
                    rotation.setFillAfter(false);
                    rotation.setInterpolator(new DecelerateInterpolator());
                    holder.ll_ll.startAnimation(rotation);
                    which = true;

                } else {
                    Rotate3d rotation = new Rotate3d(90, 0, centerX, centerY,
                            0f, false);
                    rotation.setDuration(500);
                    rotation.setFillAfter(true);
                    rotation.setInterpolator(new DecelerateInterpolator());
                    holder.ll_ll.startAnimation(rotation);

                    which = false;
                }

            }
        }

    }

    /**
     * The holder caches each row's child views so that getView calls findViewById only when it
     * inflates a new row.
     */
    class ViewHolder {
        RelativeLayout fl;
        RelativeLayout fl1;
        ImageView hongbao_anniu_zheng;
        ImageView hongbao_anniu_fan;
        int position;
        LinearLayout ll_ll;
        TextView red_item_money;
        TextView tv_money;
        RelativeLayout rl_money;
        TextView tv_laiyuan;
        TextView tv_info;
        TextView tv_info1;
        TextView tv_info2;
        TextView tv_info3;
        TextView tv_info4;
        TextView tv_touzi;

        ImageView iv_anniu;
        TextView tv_name;
        TextView tv_tiaojian;
        TextView tv_valid;
    }

    /**
     * The dialog is built once, its cancel and confirm buttons are routed to this adapter's
     * onClick, and it is sized through DialogUtil. The size step casts context to Activity.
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

    /**
     * Dismissal is skipped when the dialog was never built or is not on screen.
     */
    public void kaihudismissDialog() {

        if (kaihuDialog != null && kaihuDialog.isShowing()) {
            kaihuDialog.dismiss();
        }
    }

    /**
     * This sends the voucher's id to the exchange endpoint. On success it removes the exchanged
     * row from lists and sends message 2 for the success dialog. onFinish closes the progress
     * dialog whatever the outcome.
     */
    public void getProductData(final HashMap<String, Object> map) {
        String giftId = ((String) map.get("id"));
        RequestParams params = new RequestParams();
        params.put("giftId", giftId);

        HttpClientEntity.post(context, params, Constants.EXCHANGE_FIRST, new HttpResultHandler() {
            @Override
            public void onResultJson(String result, Header[] headers) {
                super.onResultJson(result, headers);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResultSuccess(ResponseModel model, String responseContent, int flag, Header[] headers) {
                super.onResultSuccess(model, responseContent, flag, headers);
                // Only flag 0 removes the row; any other flag leaves the list as it was.
                if (flag == 0) {

                    msg = model.getMap().get("msg");
                    // Matching is by identity (==), so only the exact map object bound to the
                    // tapped row is removed, even if another row holds equal values. Removing
                    // through the iterator keeps the loop valid while it deletes.
                    for (Iterator<HashMap<String, Object>> it = lists.iterator(); it.hasNext(); ) {
                        Map<String, Object> map2 = (Map<String, Object>) it.next();
                        if (map2 == map) {
                            it.remove();
                        }
                    }
                    // The list is refreshed here, so the row disappears at once.
                    notifyDataSetChanged();
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onResultFail(String msg, int errorNo) {
                super.onResultFail(msg, errorNo);
                // Unlike onFinish, this dismisses the shared progress dialog without a null check.
                progressDialog.dismiss();
            }

        });
    }

    /**
     * Cancel only closes the account-opening dialog. Confirm starts KaiHuActivity and then closes
     * the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_quxiao:
                kaihudismissDialog();
                break;
            case R.id.tv_queren:
                Intent intent = new Intent(context, KaiHuActivity.class);
                context.startActivity(intent);
                kaihudismissDialog();
                break;
            default:
                break;
        }
    }
}
