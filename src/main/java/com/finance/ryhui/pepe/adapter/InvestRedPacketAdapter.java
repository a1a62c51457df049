/*
 * Adapter listing red packets, each given as a map of strings under threshold, activityName, pd,
 * exp and money. Each row shows the usage threshold, the source activity, the validity range and
 * the amount. The amount's text size is chosen by string length. A row whose threshold is at most
 * INVESTRedPacketActivity.money uses the touzi color and hides hongbao_anniu_zheng; any other row
 * uses the shixiao color and shows it. setData swaps the list, and the caller redraws with
 * notifyDataSetChanged.
 */
package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.INVESTRedPacketActivity;

import java.util.HashMap;
import java.util.Vector;

public class InvestRedPacketAdapter extends BaseAdapter {
	public int requestState = 0;
	public Vector<HashMap<String, Object>> lists;
	public InvestRedPacketAdapter(Context context,
			Vector<HashMap<String, Object>> lists) {
		this.lists = lists;
		this.context = context;
	}

	/**
	 * Only replaces the list reference. The list on screen changes after notifyDataSetChanged is
	 * called.
	 */
	public void setData(Vector<HashMap<String, Object>> lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {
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
private Context context;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.new_user_packet, parent, false);
			holder = new ViewHolder();
			holder.hongbao_anniu_zheng = (ImageView) convertView.findViewById(R.id.hongbao_anniu_zheng);
			holder.tv_laiyuan = (TextView) convertView.findViewById(R.id.tv_laiyuan);
			holder.tv_valid = (TextView) convertView.findViewById(R.id.tv_valid);
			holder.tv_tiaojian = (TextView) convertView.findViewById(R.id.tv_tiaojian);
			holder.red_item_money = (TextView) convertView.findViewById(R.id.red_item_money);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.iv_anniu = (ImageView) convertView.findViewById(R.id.iv_anniu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// Guards against a position past the end of the current list.
		if (position < lists.size()) {
			HashMap<String, Object> map = lists.get(position);
			// threshold must be a numeric string, because it is later passed to Float.parseFloat,
			// which throws NumberFormatException on anything else.
			String threshold = (String) map.get("threshold");
			holder.tv_tiaojian.setText("使用条件：单笔出借满" + Utils.getIntFormat(threshold) + "元");
			// The source label is filled when activityName is present and cleared otherwise.
			if (map.get("activityName") != null) {
				holder.tv_laiyuan.setText("红包来源：" + map.get("activityName"));
			} else {
				holder.tv_laiyuan.setText("");
			}
			// Shows the validity period from the pd value to the exp value.
			holder.tv_valid.setText("有 " + " 效 " + " 期：" + map.get("pd") + "至" + map.get("exp"));
			String money = (String) map.get("money");
			int index = money.indexOf(".");
			// length is the number of characters after the decimal point. For "5.5", index is 1
			// and length is 3 − 2 = 1, so the string becomes "5.50". "5" has index −1 and stays as
			// it is.
			int length = money.length() - (index + 1);
			// 只有一位小数时补零
			if (index >= 0 && length == 1) {
				money = money + "0";
			}
			//money长度大于等于7的时候
			if(money.length()>=7){
				holder.red_item_money.setTextSize(15);
			}else if(money.length()>=5){
				holder.red_item_money.setTextSize(17);
			}else{
				holder.red_item_money.setTextSize(21);
			}
			holder.red_item_money.setText(money);
			// iv_anniu stays hidden on every path below.
			holder.iv_anniu.setVisibility(View.GONE);
			// A packet is drawn as usable when its threshold does not exceed the amount held in
			// INVESTRedPacketActivity.money. For example, threshold "100" with money 150 gets the
			// touzi color.
			if (Float.parseFloat(threshold) <= INVESTRedPacketActivity.money) {
				holder.iv_anniu.setVisibility(View.GONE);
				holder.hongbao_anniu_zheng.setVisibility(View.GONE);
				holder.red_item_money.setTextColor(context.getResources().getColor(R.color.touzi));
				holder.tv_money.setTextColor(context.getResources().getColor(R.color.touzi));
			} else {
				holder.iv_anniu.setVisibility(View.GONE);
				holder.hongbao_anniu_zheng.setVisibility(View.VISIBLE);
				holder.red_item_money.setTextColor(context.getResources().getColor(R.color.shixiao));
				holder.tv_money.setTextColor(context.getResources().getColor(R.color.shixiao));
			}

		}
		return convertView;
	}

	/**
	 * Only some of these fields are set in getView; the others are never bound.
	 */
	class ViewHolder {
		TextView tv_name;
		TextView tv_info;
		TextView tv_info1;
		TextView tv_info2;
		TextView tv_info3;
		TextView tv_info4;

		RelativeLayout fl;
		RelativeLayout fl1;
		TextView red_item_money;
		ImageView iv_anniu;
		private ImageView hongbao_anniu_fan;
		private ImageView hongbao_anniu_zheng;
		TextView tv_laiyuan;
		TextView tv_valid;
		TextView tv_tiaojian;
		TextView tv_money;

	}
}
