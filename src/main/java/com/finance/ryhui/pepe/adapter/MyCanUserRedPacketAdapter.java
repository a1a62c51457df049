/*
 * Shows a list of gift records as card rows. Each record is a HashMap read through keys such as
 * "giftTypeId", "money", "rate", "exp" and "is_select", and the adapter picks colours, text and
 * visibility from the gift type and the list mode held in `type`. Each row has a front face (fl)
 * and a back face (fl1) inside ll_ll. Tapping a face button writes "is_select" into the row's map
 * and flips the card in two 3D rotation stages; a Handler then refreshes the list so getView
 * redraws the chosen face. A row's action button either switches the main tab screen and finishes
 * the host activity, or posts an exchange request that removes the record on success and shows a
 * confirmation dialog. When no customer id is set, the account-opening dialog built in the
 * constructor is shown instead. The context is cast to Activity in several places, so it must be
 * one.
 */
package com.finance.ryhui.pepe.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import org.apache.http.Header;

/**
 * Also acts as the click listener for the cancel and confirm buttons of the account-opening
 * dialog; see onClick at the end of the class.
 */
public class MyCanUserRedPacketAdapter extends BaseAdapter implements
        OnClickListener {
    /**
     * getView unboxes "is_select" from every map. setData adds that key, but the constructor does
     * not, so maps passed straight to the constructor must already hold a Boolean there.
     */
    public ArrayList<HashMap<String, Object>> lists;
    private Context context;
    private LayoutInflater inflater;
    /**
     * List mode: "0" gives the available styling and "1" the used styling. Any other value, null
     * included, falls through to the unavailable styling.
     */
    public String type;
    private List<Integer> clickPositions;
    public int requestState = 0;
    /**
     * Views of the exchange-success dialog. They are looked up again each time handleMessage
     * builds that dialog.
     */
    private TextView dialog_title, confirm_content, confirm_ok, confirm_cancel;

    /**
     * The context must be an Activity, because the call below casts it while sizing the dialog.
     */
    public MyCanUserRedPacketAdapter(Context context,
                                     ArrayList<HashMap<String, Object>> lists) {
        this.lists = lists;
        this.context = context;
        clickPositions = new ArrayList<Integer>();
        this.inflater = LayoutInflater.from(context);
        clickPositions = new ArrayList<Integer>();
        // The dialog is built here, once, so kaihushowDialog can show it later without building it
        // first.
        kaihuDialog();
    }


    /**
     * Sets the mode even when list is null. In that case the current rows keep their data and no
     * refresh is requested, so the new mode only appears on the next redraw.
     */
    public void setData(ArrayList<HashMap<String, Object>> list, String type) {
        this.type = type;
        if (list != null) {
            this.lists = list;
            for (int i = 0; i < lists.size(); i++) {
                // Writes into the caller's own maps and resets every card to its front face. For
                // example, a record left flipped before a reload shows its front again afterwards.
                lists.get(i).put("is_select", false);
            }
            // Only the non-null path triggers a refresh.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list shows zero rows instead of failing.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after a record is removed the following rows take new
        // ids.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.user_packet, parent, false);
            holder = new ViewHolder();
            holder.tv_laiyuan = (TextView) view.findViewById(R.id.tv_laiyuan);
            holder.tv_valid = (TextView) view.findViewById(R.id.tv_valid);
            holder.tv_tiaojian = (TextView) view.findViewById(R.id.tv_tiaojian);
            holder.red_item_money = (TextView) view.findViewById(R.id.red_item_money);
            holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            holder.iv_anniu = (ImageView) view.findViewById(R.id.iv_anniu);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_info = (TextView) view.findViewById(R.id.tv_info);
            holder.tv_info1 = (TextView) view.findViewById(R.id.tv_info1);
            holder.tv_info2 = (TextView) view.findViewById(R.id.tv_info2);
            holder.tv_info3 = (TextView) view.findViewById(R.id.tv_info3);
            holder.tv_info4 = (TextView) view.findViewById(R.id.tv_info4);
            holder.tv_touzi = (TextView) view.findViewById(R.id.tv_touzi);
            holder.hongbao_anniu_zheng = (ImageView) view.findViewById(R.id.hongbao_anniu_zheng);

            holder.hongbao_anniu_fan = (ImageView) view.findViewById(R.id.hongbao_anniu_fan);
            holder.rl_money = (RelativeLayout) view.findViewById(R.id.rl_money);
            holder.fl = (RelativeLayout) view.findViewById(R.id.fl);
            holder.fl1 = (RelativeLayout) view.findViewById(R.id.fl1);
            holder.ll_ll = (LinearLayout) view.findViewById(R.id.ll_ll);
            holder.defaultMoneySize = holder.red_item_money.getTextSize();

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.position = position;

        // Skips binding when the list has shrunk without a refresh. The view is then returned
        // with whatever it last showed.
        if (position < lists.size()) {
            final HashMap<String, Object> map = lists.get(position);
            // The cast unboxes the value, so a record without "is_select" throws a
            // NullPointerException here.
            boolean boolean_ = (Boolean) map.get("is_select");
            final String limitMoney = (String) map.get("activityName");
            //正面
            holder.hongbao_anniu_zheng.setOnClickListener(new MyOnClick(position, holder, map));
            //反面
            holder.hongbao_anniu_fan.setOnClickListener(new MyOnClick(position, holder, map));


            // Default amount text. Interest vouchers replace it with their rate followed by "%".
            holder.red_item_money.setText((String) map.get("money"));
            holder.tv_tiaojian.setText("[" + limitMoney + "]");
            holder.tv_valid.setText("有效期至：" + map.get("exp"));
            // The name uses case-insensitive matching, but the styling branches below use equals.
            // A type id that differs only in letter case therefore gets a name here and the
            // "other" styling below.
            if ("instead_cash".equalsIgnoreCase((String) map.get("giftTypeId"))) {
                holder.tv_name.setText("红包券");
            } else if ("rebate_cash".equalsIgnoreCase((String) map.get("giftTypeId"))) {
                holder.tv_name.setText("现金券");
            } else if ("add_interest_voucher".equalsIgnoreCase((String) map.get("giftTypeId"))) {
                holder.tv_name.setText("加息券");
            } else {
                holder.tv_name.setText("无法识别红包类型，请升级APP或联系客服");
            }
            // Reset on every bind, because the interest-voucher branches hide this view and the
            // view may be reused for another type.
            holder.tv_money.setVisibility(View.VISIBLE);
            if ("0".equals(type)) {//可用
                holder.tv_laiyuan.setVisibility(View.VISIBLE);
                holder.tv_tiaojian.setVisibility(View.VISIBLE);
                holder.red_item_money.setVisibility(View.VISIBLE);
                holder.iv_anniu.setVisibility(View.VISIBLE);
                holder.tv_info.setVisibility(View.VISIBLE);
                holder.tv_info1.setVisibility(View.VISIBLE);
                holder.tv_info2.setVisibility(View.VISIBLE);
                if ("instead_cash".equals(map.get("giftTypeId"))) {//红包券
                    holder.tv_valid.setVisibility(View.VISIBLE);
                    String singleMoney = (String) map.get("threshold");
                    holder.tv_touzi.setText("单笔出借满" + Utils.getIntFormat(singleMoney) + "元可用");
                    // The record can carry the literal text "null". That text, not a Java null, is
                    // what selects the one-month fallback.
                    if ("null".equals(map.get("limitTime"))) {
                        holder.tv_laiyuan.setText("限1个月(含)以上项目。");
                    } else {
                        holder.tv_laiyuan.setText("限" + map.get("limitTime") + "个月(含)以上项目");
                    }
                    holder.tv_touzi.setVisibility(View.VISIBLE);
                    holder.tv_touzi.setText("单笔出借满" + Utils.getIntFormat(singleMoney) + "元可用");
                    holder.tv_info.setText("出借时使用");
                    holder.fl.setBackgroundResource(R.drawable.hongbao_beijing_zheng_red);
                    holder.iv_anniu.setBackgroundResource(R.drawable.new_hongbao_touzi_red);
                    holder.red_item_money.setTextColor(context.getResources().getColor(R.color.touzi));
                    holder.tv_money.setTextColor(
                            context.getResources().getColor(R.color.touzi));
                    // The back-face details are written only while the card is flipped. On the
                    // front face these views keep whatever text they last had.
                    if (boolean_) {
                        holder.tv_info3.setVisibility(View.GONE);
                        holder.tv_info4.setVisibility(View.GONE);
                        holder.tv_info1.setText("1.出借时选择此红包，放款成功后可兑现;");
                        holder.tv_info2.setText("2.每笔出借仅可使用一张");
                    }
                } else if ("add_interest_voucher".equals(map.get("giftTypeId"))) {//加息券
                    holder.tv_valid.setVisibility(View.VISIBLE);
                    holder.tv_touzi.setVisibility(View.VISIBLE);
                    holder.tv_info.setText("出借时使用");
                    // When upperDays is the text "null", 365 days is shown. Otherwise the value is
                    // printed as it stands.
                    if ("null".equals(map.get("upperDays"))) {
                        holder.tv_info.setText(Html.fromHtml("加息<font color=\"#4abac0\">" + 365 + "</font>天"));
                    } else {
                        holder.tv_info.setText(Html.fromHtml("加息<font color=\"#4abac0\">" + map.get("upperDays") + "</font>天"));
                    }
                    if ("null".equals(map.get("limitTime"))) {
                        holder.tv_laiyuan.setText("限1个月(含)以上项目。");
                    } else {
                        // Unlike the instead_cash branch, the month limit here goes through
                        // getIntDoubleFormat before it is shown.
                        holder.tv_laiyuan.setText("限" + Utils.getIntDoubleFormat((String) map.get("limitTime")) + "个月(含)以上项目");
                    }
                    holder.tv_touzi.setText("参与加息的本金最大" + Utils.getIntFormat((String) map.get("upperMoney")) + "元");
                    holder.fl.setBackgroundResource(R.drawable.hongbao_beijing_zheng_blue);
                    holder.iv_anniu.setBackgroundResource(R.drawable.new_hongbao_touzi_blue);
                    holder.red_item_money.setTextColor(
                            context.getResources().getColor(R.color.jiaxi));
                    holder.tv_money.setTextColor(
                            context.getResources().getColor(R.color.jiaxi));
                    // INVISIBLE keeps the space of the currency label so the rate stays in place.
                    // GONE would let the layout close the gap.
                    holder.tv_money.setVisibility(View.INVISIBLE);
                    holder.red_item_money.setText(map.get("rate") + "%");
                    if (boolean_) {
                        holder.tv_info3.setVisibility(View.VISIBLE);
                        holder.tv_info4.setVisibility(View.VISIBLE);
                        holder.tv_info1.setText("1.出借时使用此红包可增加目标年化利率");
                        holder.tv_info2.setText("2.每笔出借仅可使用一张");

                        holder.tv_info3.setText("3.参与加息的出借本金最大为" + Utils.getIntFormat((String) map.get("upperMoney")) + "元");
                        String singleMoney = (String) map.get("threshold");
                        holder.tv_info4.setText("4.单笔出借满" + Utils.getIntFormat(singleMoney) + "元可用");
                    }
                } else if ("rebate_cash".equals(map.get("giftTypeId"))) {//现金券
                    holder.tv_laiyuan.setText("发放时间 : " + map.get("pd"));
                    holder.tv_touzi.setVisibility(View.GONE);
                    holder.tv_valid.setVisibility(View.GONE);
                    holder.tv_info.setText("可直接兑换");
                    holder.fl.setBackgroundResource(R.drawable.hongbao_beijing_zheng_yellow);
                    holder.iv_anniu.setBackgroundResource(R.drawable.new_hongbao_touzi_yellow);
                    holder.red_item_money.setTextColor(context.getResources().getColor(R.color.duihuan));
                    holder.tv_money.setTextColor(context.getResources().getColor(R.color.duihuan));
                    if (boolean_) {
                        holder.tv_info3.setVisibility(View.GONE);
                        holder.tv_info4.setVisibility(View.GONE);
                        holder.tv_info1.setText("1.可直接兑换为账户余额;");
                        holder.tv_info2.setText("2.兑换后的余额可用于出借或提现。");
                    }
                } else {//其他
                    // The visibility set here stays on the reused view. Only a type "0" bind of a
                    // known gift type sets these views back to VISIBLE.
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
            } else if ("1".equals(type)) {//已使用
                holder.fl.setBackgroundResource(R.drawable.hongbao_beijing_yiyong);
                holder.iv_anniu.setVisibility(View.GONE);
                holder.red_item_money.setTextColor(context.getResources().getColor(R.color.shixiao));
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.shixiao));

                if ("instead_cash".equals(map.get("giftTypeId"))) {//红包券
                    holder.tv_info.setText("出借时使用");
                    holder.tv_valid.setVisibility(View.VISIBLE);
                } else if ("add_interest_voucher".equals(map.get("giftTypeId"))) {//加息券
                    holder.tv_tiaojian.setText("加息上限：" + Utils.getIntFormat((String) map.get("upperMoney")) + "元");
                    holder.tv_info.setText("出借时使用");
                    holder.tv_money.setVisibility(View.INVISIBLE);
                    holder.red_item_money.setText((String) map.get("rate") + "%");
                    holder.fl.setBackgroundResource(R.drawable.hongbao_beijing_zheng_blue);
                    holder.iv_anniu.setBackgroundResource(R.drawable.new_hongbao_touzi_blue);
                    holder.red_item_money.setTextColor(
                            context.getResources().getColor(R.color.jiaxi));
                    holder.tv_money.setTextColor(
                            context.getResources().getColor(R.color.jiaxi));
                } else if ("rebate_cash".equals(map.get("giftTypeId"))) {//现金券
                    holder.tv_info.setText("可直接兑换");
                    holder.tv_valid.setVisibility(View.GONE);
                } else {//其他
                    holder.tv_info.setText("无法识别红包类型，请升级APP或联系客服");
                    holder.tv_valid.setVisibility(View.GONE);
                }
            } else {//不可用
                holder.fl.setBackgroundResource(R.drawable.hongbao_beijing_guoqi);
                // Replaces the bracketed condition set earlier with an integer-formatted one.
                // activityName must therefore be something Utils.getIntFormat accepts.
                holder.tv_tiaojian.setText("[" + Utils.getIntFormat(limitMoney) + "]");
                holder.iv_anniu.setVisibility(View.GONE);
                holder.red_item_money.setTextColor(context.getResources().getColor(R.color.shixiao));
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.shixiao));
                // The same per-type split as the used mode, with the expired background applied
                // before it. Interest vouchers then replace that background with the blue one.
                if ("instead_cash".equals(
                        map.get("giftTypeId"))) {
                    //红包券
                    holder.tv_info.setText("出借时使用");
                } else if ("add_interest_voucher".equals(map.get("giftTypeId"))) {//加息券
                    holder.tv_info.setText("出借时使用");
                    holder.tv_tiaojian.setText("加息上限：" + Utils.getIntFormat((String) map.get("upperMoney")) + "元");
                    holder.tv_money.setVisibility(View.INVISIBLE);
                    holder.red_item_money.setText((String) map.get("rate") + "%");
                    holder.fl.setBackgroundResource(R.drawable.hongbao_beijing_zheng_blue);
                    holder.iv_anniu.setBackgroundResource(R.drawable.new_hongbao_touzi_blue);
                    holder.red_item_money.setTextColor(
                            context.getResources().getColor(R.color.jiaxi));

                    holder.tv_money.setTextColor(
                            context.getResources().getColor(R.color.jiaxi));
                } else if ("rebate_cash".equals(
                        map.get("giftTypeId"))) {
                    //现金券
                    holder.tv_info.setText("可直接兑换");
                    holder.tv_valid.setVisibility(View.GONE);
                } else {//其他
                    holder.tv_info.setText("无法识别红包类型，请升级APP或联系客服");
                    holder.tv_valid.setVisibility(View.GONE);
                }
            }

            // The font size follows the length of "money", not the rate text that is shown.
            // setTextSize(float) uses sp, so "1234567" (7 characters) gets 22sp, "12345" gets 25sp
            // and "12" gets 30sp. Interest-voucher records must carry a non-null "money", or
            // length() throws.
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
                // Other types go back to the pixel size captured when the row was first inflated.
                holder.red_item_money.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultMoneySize);
            }

            // Only reachable in type "0" with a known gift type, because every other path hides
            // iv_anniu.
            holder.iv_anniu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("instead_cash".equals(map.get("giftTypeId"))) {//红包券
                        // Relies on the static Constants.mainTabsActivity being set. The app moves
                        // to tab index 1, then finishing this screen brings that tab into view.
                        Constants.mainTabsActivity.tabHost.setCurrentTab(1);
                        Constants.mainTabsActivity.setSelected(1);
                        ((Activity) context).finish();
                    } else if ("add_interest_voucher".equals(map.get("giftTypeId"))) {//加息券
                        Constants.mainTabsActivity.tabHost.setCurrentTab(1);
                        Constants.mainTabsActivity.setSelected(1);
                        ((Activity) context).finish();
                    } else {//现金券
                        // Without a customer id the account-opening dialog is shown and no request
                        // is sent.
                        if (Constants.custId != null) {
                            // Stored in the field before the request starts, because onFinish,
                            // onResultFail and handler case 2 dismiss it through that field.
                            progressDialog = ProgressDialog.show(context, "请稍等...", "获取数据中...", true);
                            getProductData(map);
                        } else {
                            kaihushowDialog();
                        }
                    }
                }
            });

            // Shows the back face, coloured by type, and hides the front. Any type other than the
            // two vouchers gets the yellow back.
            if (boolean_) {
                if ("instead_cash".equals(map.get("giftTypeId"))) {//红包券
                    holder.fl1.setBackgroundResource(R.drawable.hongbao_beijing_red);
                } else if ("add_interest_voucher".equals(map.get("giftTypeId"))) {//加息券
                    holder.fl1.setBackgroundResource(R.drawable.hongbao_beijing_blue);
                } else {//现金券
                    holder.fl1.setBackgroundResource(R.drawable.hongbao_beijing_yellow);
                }
                holder.fl1.setVisibility(View.VISIBLE);
                holder.fl.setVisibility(View.GONE);
            } else {

                holder.fl1.setVisibility(View.GONE);
                holder.fl.setVisibility(View.VISIBLE);
            }


        }
        return view;
    }

    /**
     * Created anew for each face button on each bind. It holds the row's map so a tap changes that
     * record's "is_select" directly.
     */
    class MyOnClick implements OnClickListener {
        int position;
        public ViewHolder holder;
        HashMap<String, Object> mapa;

        public MyOnClick(int position, ViewHolder holder, HashMap<String, Object> map) {
            this.position = position;
            this.holder = holder;
            mapa = map;
        }

        @Override
        public void onClick(View v) {
            // One class serves both faces, told apart by view id. The front button marks the
            // record flipped and the back button marks it unflipped; both then start the first
            // rotation stage, from 0 to -90 degrees.
            switch (v.getId()) {
                case R.id.hongbao_anniu_zheng:
                    mapa.put("is_select", true);
                    applyRotationZheng(0, 0, -90);

                    break;
                case R.id.hongbao_anniu_fan:
                    mapa.put("is_select", false);
                    applyRotationFan(0, 0, -90);
                    break;
            }

        }

        /**
         * The pivot is half the screen width and half the card's layout height. For example, a
         * 1080px-wide display and a 300px-high ll_ll give a pivot of (540, 150).
         */
        private void applyRotationZheng(int position, float start, float end) {
            // Find the center of the container

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            final float centerX = display.getWidth() / 2.0f;
            final float centerY = holder.ll_ll.getLayoutParams().height / 2.0f;
            // Create a new 3D rotation with the supplied parameter
            // The animation listener is used to trigger the next animation
            final Rotate3d rotation = new Rotate3d(start, end, centerX, centerY, 0, true);
            rotation.setDuration(500);
            // Keeps the card at its end angle after the first stage until SwapViews starts the
            // second stage.
            rotation.setFillAfter(true);
            rotation.setInterpolator(new AccelerateInterpolator());
            // When this stage ends, the listener swaps the faces and starts the second stage.
            rotation.setAnimationListener(new DisplayNextView());

            holder.ll_ll.startAnimation(rotation);
        }

        private void applyRotationFan(int position, float start, float end) {
            // Find the center of the container
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            final float centerX = display.getWidth() / 2.0f;
            final float centerY = holder.ll_ll.getLayoutParams().height / 2.0f;

            // Create a new 3D rotation with the supplied parameter
            // The animation listener is used to trigger the next animation
            final Rotate3d rotation =
                    new Rotate3d(start, end, centerX, centerY, 0, true);
            rotation.setDuration(500);
            // Unlike the front-side version, the end transformation is not kept once this stage
            // finishes.
            rotation.setFillAfter(false);
            rotation.setInterpolator(new AccelerateInterpolator());
            rotation.setAnimationListener(new DisplayNextView());

            holder.ll_ll.startAnimation(rotation);
        }

        /**
         * Picks the direction from the adapter-wide `which` flag, not from the button that was
         * tapped, and toggles the flag after each flip. The flag is shared by all rows, so the
         * face set here depends on the last flip of any row, while "is_select" follows the button.
         */
        private final class DisplayNextView implements Animation.AnimationListener {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (!which) {
                    holder.fl.setVisibility(View.GONE);
                    holder.fl1.setVisibility(View.VISIBLE);
                    // Messages 0 and 1 both just refresh the list, so getView redraws this row
                    // from its "is_select" value.
                    handler.sendEmptyMessage(0);
                    // Posted to the card's view so the second stage begins after the current
                    // animation callback returns.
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


            public void onAnimationRepeat(Animation animation) {
            }
        }

        /**
         * Second stage: rotates from 90 back to 0 with deceleration. The pivot height comes from
         * fl's layout height, where the first stage used ll_ll.
         */
        private final class SwapViews implements Runnable {
            private final int mdirection;

            public SwapViews(int direction) {
                mdirection = direction;
            }

            public void run() {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();

                final float centerX = display.getWidth() / 2.0f;
                final float centerY = holder.fl.getLayoutParams().height / 2.0f;

                // The two directions differ only in fillAfter. Each writes the same `which` value
                // that onAnimationEnd has just stored.
                if (mdirection == 0) {
                    Rotate3d rotation =
                            new Rotate3d(90, 0, centerX, centerY, 0, false);
                    rotation.setDuration(500);
                    rotation.setFillAfter(false);
                    rotation.setInterpolator(new DecelerateInterpolator());
                    holder.ll_ll.startAnimation(rotation);
                    which = true;
                } else {
                    Rotate3d rotation =
                            new Rotate3d(90, 0, centerX, centerY, 0, false);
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
     * Per-row cache of view references, stored as the inflated view's tag.
     */
    class ViewHolder {
        TextView red_item_money;
        ImageView iv_anniu, hongbao_anniu_zheng, hongbao_anniu_fan;
        TextView tv_info;
        TextView tv_money;
        TextView tv_laiyuan;
        TextView tv_valid;
        TextView tv_tiaojian;
        TextView tv_name;
        TextView tv_touzi;
        TextView tv_info1;
        TextView tv_info2;
        TextView tv_info3;
        TextView tv_info4;
        RelativeLayout rl_money, fl, fl1;
        int position;
        LinearLayout ll_ll;
        float defaultMoneySize;
    }

    /**
     * Flip direction shared by every row. DisplayNextView and SwapViews read and toggle it.
     */
    private boolean which = false;
    /**
     * Account-opening dialog, built once in the constructor and then reused.
     */
    private Dialog kaihuDialog;
    private TextView tv_text;
    private TextView tv_quxiao;
    private TextView tv_queren;

    /**
     * This adapter is registered as the listener for both buttons. The sizing call casts the
     * context to Activity.
     */
    public void kaihuDialog() {
        kaihuDialog = DialogUtil.createDialog(context, R.layout.new_kaihu_dialog,
                R.style.CustomDialog);
        tv_text = (TextView) kaihuDialog.findViewById(R.id.tv_text);
        tv_quxiao = (TextView) kaihuDialog.findViewById(R.id.tv_quxiao);
        tv_queren = (TextView) kaihuDialog.findViewById(R.id.tv_queren);
        tv_quxiao.setOnClickListener(this);
        tv_queren.setOnClickListener(this);
        DialogUtil.setDialogParams((Activity) context, kaihuDialog,
                R.dimen.dialog_width_margin);
    }

    /**
     * Has no null check; it relies on the constructor having built the dialog.
     */
    public void kaihushowDialog() {
        kaihuDialog.show();
    }

    /**
     * Checks both null and showing state, so calling it on a closed dialog does nothing.
     */
    public void kaihudismissDialog() {
        if (kaihuDialog != null && kaihuDialog.isShowing()) {
            kaihuDialog.dismiss();
        }
    }

    /**
     * Posts the record's "id" as giftId. On stateCode 0 it removes that record, refreshes the
     * list, and has the handler show the success dialog. Other state codes change nothing on
     * screen apart from onFinish closing the progress dialog. Callers must assign progressDialog
     * first, because onResultFail dismisses it without a null check.
     */
    public void getProductData(final HashMap<String, Object> map) {
        final String id = (String) map.get("id");
        RequestParams params = new RequestParams();
        params.put("giftId", id);
        HttpClientEntity.post(context, params, Constants.EXCHANGE_FIRST, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel model, String method, int stateCode, Header[] headers) {
                super.onResultSuccess(model, method, stateCode, headers);
                if (stateCode == 0) {
                    msg = model.getMap().get("msg");
                    Iterator<HashMap<String, Object>> iterator = lists.iterator();
                    while (iterator.hasNext()) {
                        // Compares by reference, so only this exact map object is removed, even if
                        // another record has equal contents. Any repeated entries of the same
                        // reference are removed as well.
                        if (iterator.next() == map) {
                            iterator.remove();
                        }
                    }
                    // The list is refreshed at once so its count matches the data.
                    notifyDataSetChanged();
                    // The dialog is built in the handler, not inside this callback.
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the progress dialog closes either way.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResultJson(String method, Header[] headers) {
                super.onResultJson(method, headers);
            }

            @Override
            public void onResultFail(String body, int stateCode) {
                super.onResultFail(body, stateCode);
                Utils.showToastShort(context, "兑换失败");
                progressDialog.dismiss();
            }
        });
    }

    private String msg;
    private ProgressDialog progressDialog = null;
    /**
     * The handler is created without an explicit Looper, so it binds to the thread that builds the
     * adapter. Codes 0 and 1 refresh after a flip, code 2 shows the exchange result, and any other
     * code is ignored.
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
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // A fresh common_dialog view is inflated for each success, and the dialog
                    // fields are rebound to it.
                    View view2 = ((Activity) context).getLayoutInflater().inflate(R.layout.common_dialog, null);
                    confirm_content = (TextView) view2.findViewById(R.id.confirm_content);
                    dialog_title = (TextView) view2.findViewById(R.id.dialog_title);
                    confirm_ok = (TextView) view2.findViewById(R.id.confirm_ok);
                    dialog_title.setVisibility(View.GONE);
                    confirm_content.setText("兑换成功！现金已充入您的账户余额，可到【我的账户】查询。");
                    confirm_content.setTextColor(context.getResources().getColor(R.color.duihuan_dialog));
                    confirm_cancel = (TextView) view2.findViewById(R.id.confirm_cancel);
                    confirm_cancel.setVisibility(View.GONE);
                    // Only the OK button is left visible, and tapping it closes the dialog.
                    final MyDialog builder = new MyDialog(context, 0, 0, view2, R.style.dialog);
                    confirm_ok.setOnClickListener(new OnClickListener() {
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

            }
        }
    };

    /**
     * Buttons of the account-opening dialog. Confirm opens KaiHuActivity, then closes the dialog;
     * cancel only closes it. Views with any other id are ignored.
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
        }
    }
}
