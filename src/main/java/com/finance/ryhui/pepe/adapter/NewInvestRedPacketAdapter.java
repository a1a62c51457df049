/*
 * Binds a list of red-packet and interest-voucher rows, each a HashMap of string fields, into
 * two-faced list items and flips a card between its faces with a 3D rotation. getView reads each
 * row, compares its threshold and term with static values on INVESTRedPacketActivity to style the
 * card as usable or not, and shows the back face fl1 or the front face fl according to the row's
 * is_select flag. A tap on a face button writes is_select into that same HashMap and starts the
 * first half-turn. DisplayNextView then swaps the faces, asks the Handler to refresh the list and
 * posts SwapViews for the second half-turn. The adapter-wide which flag decides, at each half-turn
 * end, which face comes up next.
 */
package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.INVESTRedPacketActivity;
import com.finance.ryhui.pepe.view.Rotate3d;

import java.util.HashMap;
import java.util.Vector;

/**
 * The rows are held by reference, so edits that MyOnClick makes to a row's is_select survive
 * rebinding and drive which face getView shows.
 */
public class NewInvestRedPacketAdapter extends BaseAdapter {

    /**
     * Each row must carry is_select as a Boolean, plus string values for threshold, limitTime and
     * money that parse as numbers, or hold the text "null" where the code checks for it. getView
     * unboxes and parses these without guards.
     */
    public Vector<HashMap<String, Object>> lists;

    private Context context;

    /**
     * This one flag is shared by every row, not kept per card. DisplayNextView reads it to pick
     * the face to reveal, and both it and SwapViews set it, so it alternates false, true, false
     * with each completed flip.
     */
    private boolean which = false;
    public int requestState = 0;
    /**
     * This is written and read only inside one getView call. It holds the row's term, converted to
     * days when the activity works in days.
     */
    private double hongbaolimitTime;

    /**
     * Both message codes only trigger notifyDataSetChanged, so every row is rebound after a flip.
     * The no-argument Handler binds to the Looper of the thread that creates the adapter.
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
                default:
                    break;
            }
        }
    };

    /**
     * The list is stored as given. Unlike setData, this does not seed is_select, so the caller's
     * rows must already contain it before the first getView.
     */
    public NewInvestRedPacketAdapter(Context context,
                                     Vector<HashMap<String, Object>> lists) {
        this.lists = lists;
        this.context = context;
    }

    /**
     * A null argument keeps the old list but still refreshes the view. A new list has is_select
     * forced to false on every row, so all cards start on the front face.
     */
    public void setData(Vector<HashMap<String, Object>> ops) {
        if (ops != null) {
            this.lists = ops;
            //每次刷新数据 重置选择项数据
            for (int i = 0; i < lists.size(); i++) {
                HashMap<String, Object> hm = lists.get(i);
                hm.put("is_select", false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields an empty adapter rather than an exception.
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

    /**
     * Each bind first resets the card to a grey, unusable look and fills the common texts.
     * Branches then override it: the threshold and term checks pick the usable or unusable styling
     * per gift type, and the final is_select check picks the visible face. Reused rows therefore
     * keep no state from a previous position, except where a branch leaves a view untouched.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The usual holder pattern: views are looked up once per inflated row and cached in the
        // tag for recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.user_packet, parent, false);
            holder = new ViewHolder();
            holder.tv_laiyuan = (TextView) convertView
                    .findViewById(R.id.tv_laiyuan);
            holder.tv_valid = (TextView) convertView
                    .findViewById(R.id.tv_valid);
            holder.tv_tiaojian = (TextView) convertView
                    .findViewById(R.id.tv_tiaojian);
            holder.red_item_money = (TextView) convertView
                    .findViewById(R.id.red_item_money);
            holder.tv_money = (TextView) convertView
                    .findViewById(R.id.tv_money);
            holder.iv_anniu = (ImageView) convertView.findViewById(R.id.iv_anniu);
            holder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.tv_touzi = (TextView) convertView
                    .findViewById(R.id.tv_touzi);
            holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            holder.tv_info1 = (TextView) convertView.findViewById(R.id.tv_info1);
            holder.tv_info2 = (TextView) convertView.findViewById(R.id.tv_info2);
            holder.tv_info3 = (TextView) convertView.findViewById(R.id.tv_info3);
            holder.tv_info4 = (TextView) convertView.findViewById(R.id.tv_info4);
            holder.hongbao_anniu_zheng = (ImageView) convertView.findViewById(R.id.hongbao_anniu_zheng);
            holder.hongbao_anniu_fan = (ImageView) convertView.findViewById(R.id.hongbao_anniu_fan);
            holder.fl = (RelativeLayout) convertView.findViewById(R.id.fl);
            holder.fl1 = (RelativeLayout) convertView.findViewById(R.id.fl1);
            holder.ll_ll = (LinearLayout) convertView.findViewById(R.id.ll_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, Object> map = lists.get(position);
        // Unboxing throws if the row has no is_select entry, so rows must be seeded, as setData
        // does.
        boolean is_select = (Boolean) map.get("is_select");
        if (position < lists.size()) {
            String threshold = (String) map.get("threshold");
            String limitTime = (String) map.get("limitTime");
            // New listeners are built on every bind. Each captures this position's map, so a tap
            // updates the row now shown, not the one the view first held.
            holder.hongbao_anniu_zheng.setOnClickListener(new MyOnClick(position, holder, map));
            holder.hongbao_anniu_fan.setOnClickListener(new MyOnClick(position, holder, map));
            String activityName  = (String) map.get("activityName");
            holder.red_item_money.setText((String) map.get("money"));
            holder.tv_tiaojian.setText("["+activityName+"]");
            holder.tv_valid.setText("有效期至：" + map.get("exp"));
            holder.fl.setBackgroundResource(R.drawable.hongbao_beijing_yiyong);
            holder.tv_tiaojian.setVisibility(View.VISIBLE);
            holder.iv_anniu.setVisibility(View.GONE);
            // The gift type text picks the card title. Any type other than the two known ones is
            // labelled as needing an app upgrade.
            if("instead_cash".equals(map.get("giftTypeId"))){
                holder.tv_name.setText("红包券");
            }else if("add_interest_voucher".equals(map.get("giftTypeId"))){
                holder.tv_name.setText("加息券");
            }else{
                holder.tv_name.setText("不可用，请升级此应用!");
            }
            holder.red_item_money.setTextColor(context.getResources().getColor(R.color.shixiao));
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.shixiao));
            //没有目标期限要求时按1个月计算
            if ("null".equals(limitTime)) {
                limitTime = "1.0";
            }
            // The selected (back) face of a cash packet gets its two rule lines here. The
            // availability branches below rewrite these texts for every known gift type anyway.
            if(is_select){
                holder.tv_info3.setVisibility(View.GONE);
                holder.tv_info4.setVisibility(View.GONE);
                holder.tv_info1
                        .setText("1.出借时选择此红包，放款成功后可兑现;");
                holder.tv_info2
                        .setText("2.每笔出借仅可使用一张");
            }
            //显示使用条件
            holder.tv_tiaojian.setVisibility(View.VISIBLE);
            holder.tv_info.setText("出借时使用");
            holder.tv_info1.setVisibility(View.VISIBLE);
            // This is a default rule text. The branches below replace it with type-specific lines.
            holder.tv_info2.setText("2.单笔出借满" + Utils.getIntFormat((String) map.get("threshold")) + "元可用;");
            //金额小数点后只有一位时补0
            String money = (String) map.get("money");
            // The amount is padded to two decimals when exactly one digit follows the point. For
            // example, "12.5" has its point at index 2 and length 4, so 4 minus 3 equals 1 and it
            // becomes "12.50". "100" has no point and stays as is.
            if (money.indexOf(".") >= 0 && (money.length() - (money.indexOf(".") + 1)) == 1) {
                money = money + "0";
            }
            // The font shrinks as the padded amount grows. "1000.00" (7 characters) gets 22,
            // "500.00" (6) gets 25 and "8.50" (4) gets 30. The size is chosen from money even when
            // an interest voucher later shows its rate instead.
            if (money.length() >= 7) {
                holder.red_item_money.setTextSize(22);
            } else if (money.length() >= 5) {
                holder.red_item_money.setTextSize(25);
            } else {
                holder.red_item_money.setTextSize(30);
            }

            // An interest voucher shows its rate with a percent sign in place of the amount. A
            // missing upperDays ("null") is shown as 365 days, with the day count coloured through
            // Html.fromHtml.
            if ("add_interest_voucher".equals(map.get("giftTypeId"))){
                //收益期
                if("null".equals(map.get("upperDays"))){
                    holder.tv_info.setText(Html.fromHtml("加息"+"<font color=\"" + "#4abac0" + "\">" + "365"  + "</font>" + "天"));
                }else{
                    holder.tv_info.setText(Html.fromHtml("加息"+"<font color=\"" + "#4abac0" + "\">" + map.get("upperDays")  + "</font>" + "天"));
                }
                //目标期限
                if("null".equals(map.get("limitTime"))){
                    holder.tv_laiyuan.setText("限1个月(含)以上项目。");
                }else{
                    // Only this voucher branch formats the term through Utils.getIntDoubleFormat.
                    // The cash branch below prints limitTime as stored.
                    holder.tv_laiyuan.setText("限"+Utils.getIntDoubleFormat((String) map.get("limitTime")) +"个月(含)以上项目");
                }
                //出借本金
                holder.tv_touzi.setText("参与加息的本金最大"+Utils.getIntFormat((String) map.get("upperMoney"))+"元");
                //利率
                holder.red_item_money.setText((String) map.get("rate") + "%");
            }else{
                //目标期限要求
                if("null".equals(map.get("limitTime"))){
                    holder.tv_laiyuan.setText("限1个月(含)以上项目。");
                }else{
                    holder.tv_laiyuan
                            .setText("限" + map.get("limitTime") + "个月(含)以上项目");
                }
                //出借本金要求
                String threshold1 = (String) map.get("threshold");
                holder.tv_touzi.setVisibility(View.VISIBLE);
                holder.tv_touzi.setText("单笔出借满" + Utils.getIntFormat(threshold1) + "元可用");
                holder.red_item_money.setText(money);
            }
            holder.iv_anniu.setVisibility(View.GONE);
            // A card is usable only when the amount on the activity is at least the threshold and
            // the term check below passes. Otherwise it falls to the unusable styling at the end.
            // A non-numeric threshold makes parseFloat throw.
            if (Float.parseFloat(threshold) <= INVESTRedPacketActivity.money) {
                // limitTime counts months. When the activity measures in days ("day" or "天"), it
                // is scaled at 30 days per month. For example, "3" becomes 90.0, which is then
                // compared with top_2.
                hongbaolimitTime = Double.parseDouble(limitTime);
                if ("day".equals(INVESTRedPacketActivity.monthOrDay)) {
                    hongbaolimitTime = Double.parseDouble(limitTime) * 30;
                } else if ("天".equals(INVESTRedPacketActivity.monthOrDay)) {
                    hongbaolimitTime = Double.parseDouble(limitTime) * 30;
                }
                // The packet's minimum term must not exceed INVESTRedPacketActivity.top_2 in the
                // same unit. With a term of 90 days and top_2 of 60, the card is shown as
                // unusable.
                if (hongbaolimitTime <= INVESTRedPacketActivity.top_2) {
                    //可用红包
                    if ("instead_cash".equals(map.get("giftTypeId"))){
                        // A usable cash packet gets the red faces and colours and shows tv_money.
                        // It keeps only the two cash rule lines on its back face.
                        holder.fl.setBackgroundResource(R.drawable.hongbao_beijing_keyong);
                        holder.tv_money.setVisibility(View.VISIBLE);
                        holder.fl1.setBackgroundResource(R.drawable.hongbao_beijing_red);
                        holder.red_item_money.setTextColor(context.getResources().getColor(R.color.touzi));
                        holder.tv_money.setTextColor(context.getResources().getColor(R.color.touzi));
                        holder.tv_info3.setVisibility(View.GONE);
                        holder.tv_info4.setVisibility(View.GONE);
                        holder.tv_info1
                                .setText("1.出借时选择此红包，放款成功后可兑现;");
                        holder.tv_info2
                                .setText("2.每笔出借仅可使用一张");
                    }else if ("add_interest_voucher".equals(map.get("giftTypeId"))){
                        // A usable interest voucher gets the blue faces and hides tv_money,
                        // because the big text shows a rate. It lists four rule lines, including
                        // the principal cap from upperMoney and the threshold.
                        holder.fl.setBackgroundResource(R.drawable.hongbao_beijing_keyong_jiaxi);
                        holder.fl1.setBackgroundResource(R.drawable.hongbao_beijing_blue);
                        holder.tv_tiaojian.setVisibility(View.VISIBLE);
                        holder.red_item_money.setTextColor(context.getResources().getColor(R.color.jiaxi));
                        holder.tv_money.setTextColor(context.getResources().getColor(R.color.jiaxi));
                        holder.tv_money.setVisibility(View.INVISIBLE);
                        holder.tv_info3.setVisibility(View.VISIBLE);
                        holder.tv_info4.setVisibility(View.VISIBLE);
                        holder.tv_info1
                                .setText("1.出借时使用此红包可增加目标年化利率");
                        holder.tv_info2
                                .setText("2.每笔出借仅可使用一张");
                        holder.tv_info3.setText("3.参与加息的出借本金最大为"+Utils.getIntFormat((String) map.get("upperMoney"))+"元");
                        String threshold1 = (String) map.get("threshold");
                        holder.tv_info4.setText("4.单笔出借满" + Utils.getIntFormat(threshold1) + "元可用");
                        holder.tv_info.setText("出借时使用");
                        //有效期
                        holder.tv_valid.setText("有效期至：" + map.get("exp"));
                        //利率
                        holder.red_item_money.setText((String) map.get("rate") + "%");
                    }
                } else {
                    //不可用红包
                    if ("add_interest_voucher".equals(map.get("giftTypeId"))){
                        holder.tv_info3.setVisibility(View.VISIBLE);
                        holder.tv_info4.setVisibility(View.VISIBLE);
                        holder.tv_info1
                                .setText("1.出借时使用此红包可增加目标年化利率");
                        holder.tv_info2
                                .setText("2.每笔出借仅可使用一张");
                        holder.tv_info3.setText("3.参与加息的出借本金最大为"+Utils.getIntFormat((String) map.get("upperMoney"))+"元");
                        String threshold1 = (String) map.get("threshold");
                        holder.tv_info4.setText("4.单笔出借满" + Utils.getIntFormat(threshold1) + "元可用");
                        if("null".equals(map.get("upperDays"))){
                            holder.tv_info.setText("加息365天");
                        }else{
                            holder.tv_info.setText("加息"+map.get("upperDays")+"天");
                        }
                    } else if("instead_cash".equals(map.get("giftTypeId"))){
                        holder.tv_info3.setVisibility(View.GONE);
                        holder.tv_info4.setVisibility(View.GONE);
                        holder.tv_info1
                                .setText("1.出借时选择此红包，放款成功后可兑现;");
                        holder.tv_info2
                                .setText("2.每笔出借仅可使用一张");
                    }
                    // Both gift types share the unusable backgrounds and grey colours once their
                    // rule texts are set. A gift type that matches neither branch still gets these
                    // backgrounds but keeps the default texts set earlier.
                    holder.fl.setBackgroundResource(R.drawable.hongbao_beijing_buke);
                    holder.fl1.setBackgroundResource(R.drawable.hongbao_beijing_buke_fan);
                    holder.red_item_money.setTextColor(context.getResources().getColor(R.color.shixiao));
                    holder.tv_money.setTextColor(context.getResources().getColor(R.color.shixiao));
                    holder.tv_money.setVisibility(View.INVISIBLE);
                }
            } else {
                //出借金额未达到门槛，红包不可用
                if ("add_interest_voucher".equals(map.get("giftTypeId"))){
                    // This branch repeats the unusable styling above, for the case where the
                    // amount is below the threshold and the term was never checked.
                    holder.tv_info3.setVisibility(View.VISIBLE);
                    holder.tv_info4.setVisibility(View.VISIBLE);
                    holder.tv_info1
                            .setText("1.出借时使用此红包可增加目标年化利率");
                    holder.tv_info2
                            .setText("2.每笔出借仅可使用一张");
                    holder.tv_info3.setText("3.参与加息的出借本金最大为"+Utils.getIntFormat((String) map.get("upperMoney"))+"元");
                    String threshold1 = (String) map.get("threshold");
                    holder.tv_info4.setText("4.单笔出借满" + Utils.getIntFormat(threshold1) + "元可用");
                    if("null".equals(map.get("upperDays"))){
                        holder.tv_info.setText("加息365天");
                    }else{
                        holder.tv_info.setText("加息"+map.get("upperDays")+"天");
                    }
                } else if("instead_cash".equals(map.get("giftTypeId"))){
                    holder.tv_info3.setVisibility(View.GONE);
                    holder.tv_info4.setVisibility(View.GONE);
                    holder.tv_info1
                            .setText("1.出借时选择此红包，放款成功后可兑现;");
                    holder.tv_info2
                            .setText("2.每笔出借仅可使用一张");
                }
                holder.fl.setBackgroundResource(R.drawable.hongbao_beijing_buke);
                holder.fl1.setBackgroundResource(R.drawable.hongbao_beijing_buke_fan);
                holder.red_item_money.setTextColor(context.getResources().getColor(R.color.shixiao));
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.shixiao));
                holder.tv_money.setVisibility(View.INVISIBLE);
            }
            // The row's is_select, and not the animation state, decides the face shown after any
            // rebind. This is why the Handler refresh after a flip shows the face that the click
            // stored.
            if (is_select) {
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
     * This caches the row's views. fl is the front face, fl1 is the back face, and ll_ll is the
     * container that is rotated as a whole.
     */
    class ViewHolder {
        public TextView tv_laiyuan, tv_valid, tv_tiaojian,
                red_item_money, tv_money, tv_name,
                tv_touzi,tv_info,tv_info1, tv_info2, tv_info3, tv_info4;
        public ImageView iv_anniu,hongbao_anniu_zheng,hongbao_anniu_fan;
        public RelativeLayout fl, fl1;
        public LinearLayout ll_ll;
    }
    // 正反面点击事件
    class MyOnClick implements View.OnClickListener {
        /**
         * This is the row whose is_select a tap updates. The map is the same object that is held
         * in lists.
         */
        HashMap<String, Object> mapa;
        int position;
        public ViewHolder holder;

        /**
         * position is stored but not read by the click handling.
         */
        public MyOnClick(int position, ViewHolder holder, HashMap<String, Object> map) {
            this.position = position;
            this.holder = holder;
            this.mapa = map;
        }

        /**
         * A front-face tap marks the row selected, and a back-face tap clears it. Either one
         * starts a quarter turn from 0 to -90, after which DisplayNextView swaps the faces.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.hongbao_anniu_zheng:
                    // 点击正面进行翻面
                    mapa.put("is_select", true);
                    // The first argument is ignored by applyRotationZheng, and the angles are
                    // start 0 and end -90.
                    applyRotationZheng(0, 0,
                            -90);
                    break;
                case R.id.hongbao_anniu_fan:
                    mapa.put("is_select", false);
                    applyRotationFan(0, 0, -90);
                    break;
                default:
                    break;
            }
        }

        /**
         * The pivot is the screen's horizontal centre and half the declared layout height of
         * ll_ll. The 500 ms quarter turn speeds up toward its edge-on point, where DisplayNextView
         * takes over.
         */
        private void applyRotationZheng(int position, float start, float end) {
            // 计算中心点
            final float centerX = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2.0f;
            final float centerY = holder.ll_ll.getLayoutParams().height / 2.0f;

            // 创建3D旋转动画
            final Rotate3d rotation = new Rotate3d(start, end,
                    centerX, centerY, 0.0f, true);
            rotation.setDuration(500);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new AccelerateInterpolator());
            rotation.setAnimationListener(new DisplayNextView());
            holder.ll_ll.startAnimation(rotation);
        }

        /**
         * This matches applyRotationZheng except that fillAfter is false, so the container does
         * not hold the end-of-animation transform.
         */
        private void applyRotationFan(int position, float start, float end) {
            // 计算中心点
            final float centerX = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2.0f;
            final float centerY = holder.ll_ll.getLayoutParams().height / 2.0f;

            // 创建3D旋转动画
            final Rotate3d rotation = new Rotate3d(start, end,
                    centerX, centerY, 0.0f, true);
            rotation.setDuration(500);
            rotation.setFillAfter(false);
            rotation.setInterpolator(new AccelerateInterpolator());
            rotation.setAnimationListener(new DisplayNextView());
            holder.ll_ll.startAnimation(rotation);
        }

        // 开始旋转
        final class SwapViews implements Runnable {
            /**
             * Value 0 follows a switch to the back face, and any other value follows a switch to
             * the front face. The two paths differ only in fillAfter and in the value left in
             * which.
             */
            private final int mdirection;

            public SwapViews(int direction) {
                mdirection = direction;
            }

            /**
             * This runs after DisplayNextView has swapped the faces. It turns the container from
             * 90 back to 0 over 500 ms, slowing down, so the new face comes into view. The pivot
             * height is taken from fl's layout params rather than ll_ll's.
             */
            @Override
            public void run() {
                final float centerX = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2.0f;
                final float centerY = holder.fl.getLayoutParams().height / 2.0f;
                if (mdirection == 0) {
                    final Rotate3d rotation = new Rotate3d(90, 0,
                            centerX, centerY, 0.0f, false);
                    rotation.setDuration(500);
                    rotation.setFillAfter(false);
                    rotation.setInterpolator(new DecelerateInterpolator());
                    holder.ll_ll.startAnimation(rotation);
                    // This sets which to the same value that DisplayNextView has just assigned, so
                    // the next flip reveals the other face.
                    which = true;
                } else {
                    final Rotate3d rotation = new Rotate3d(90, 0,
                            centerX, centerY, 0.0f, false);
                    rotation.setDuration(500);
                    rotation.setFillAfter(true);
                    rotation.setInterpolator(new DecelerateInterpolator());
                    holder.ll_ll.startAnimation(rotation);
                    which = false;
                }
            }
        }

        /**
         * This listener is attached only to the first half-turn. It reacts at the edge-on moment,
         * which hides the instant change of faces.
         */
        final class DisplayNextView implements Animation.AnimationListener {
            @Override
            public void onAnimationEnd(Animation animation) {
                // With which false, the back face is revealed. Otherwise the front face is
                // revealed. The flag is then inverted so the following flip goes the other way.
                if (!which) {
                    holder.fl.setVisibility(View.GONE);
                    holder.fl1.setVisibility(View.VISIBLE);
                    // A list refresh is queued through the Handler, so getView rebinds rows from
                    // is_select after this callback returns.
                    handler.sendEmptyMessage(0);
                    // The second half-turn is posted rather than started here, so it begins on a
                    // later pass of the message loop, after the current animation has finished
                    // ending.
                    holder.ll_ll.post(new SwapViews(0));
                    which = true;
                } else {
                    holder.fl1.setVisibility(View.GONE);
                    holder.fl.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessage(1);
                    holder.ll_ll.post(new SwapViews(1));
                    which = false;
                }
            }
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }
    }
}
