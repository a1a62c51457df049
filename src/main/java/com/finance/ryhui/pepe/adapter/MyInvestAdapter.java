/*
 * Shows the user's investment records, one HashMap per row with name, invested, returned and
 * pending amounts and a project id. Each row also gets two links. One opens WebActivity with the
 * contract tag and the project id; the other opens UserRepaymentPlanActivity for the same project.
 * setData swaps the backing vector without calling notifyDataSetChanged, so the caller has to
 * trigger the redraw. Rows are recycled through a ViewHolder kept as the view's tag.
 */
package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.UserRepaymentPlanActivity;
import com.finance.ryhui.pepe.activity.WebActivity;

import java.util.HashMap;
import java.util.Vector;

public class MyInvestAdapter extends BaseAdapter {

	float textSize;// 字号
	public Vector<HashMap<String, Object>> lists;
	private Context context;
	private Handler handler;
	public boolean isShowEdit = false;
	
	 public MyInvestAdapter(Context context,
	 Vector<HashMap<String, Object>> lists) {
	 this.lists=lists;
	 this.context = context;
	 }
	 
	 public void setData(Vector<HashMap<String, Object>> list) {
		this.lists = list;
	 }
	 

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return this.lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing parent with false gives the row the list's layout params without attaching
			// it here.
			convertView = LayoutInflater.from(context).inflate(R.layout.my_invest_item, parent, false);
			holder = new ViewHolder();
			holder.invest_item_title = (TextView) convertView.findViewById(R.id.invest_item_title);
			holder.invest_item_text1 = (TextView) convertView.findViewById(R.id.invest_item_text1);
			holder.invest_item_text2 = (TextView) convertView.findViewById(R.id.invest_item_text2);
			holder.invest_item_text3 = (TextView) convertView.findViewById(R.id.invest_item_text3);
			holder.txt_ht = (TextView) convertView.findViewById(R.id.txt_ht);
			holder.txt_hk = (TextView) convertView.findViewById(R.id.txt_hk);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A position past the end of lists returns the view without binding it.
		if (position < lists.size()) {
			// The map is final so the click listeners below capture this row's entry. They are
			// replaced on every bind, so a recycled row never opens the previous row's project.
			final HashMap<String, Object> map = lists.get(position);
			holder.invest_item_title.setText((String) map.get("name"));
			
			// Values go through toString before parsing, so they may be stored as numbers or text.
			// A missing key throws NullPointerException, and non-numeric text throws
			// NumberFormatException.
			Double investMoney = Double.parseDouble(map.get("investMoney").toString());
			Double backMoney = Double.parseDouble(map.get("backMoney").toString());
			Double waitMoney = Double.parseDouble(map.get("waitMoney").toString());
			
			holder.invest_item_text1.setText(Utils.getFloatFormat(investMoney));
			holder.invest_item_text2.setText(Utils.getFloatFormat(backMoney));
			holder.invest_item_text3.setText(Utils.getFloatFormat(waitMoney));
			
			// 查看合同
			holder.txt_ht.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The contract page opens only when Utils.isFastClick returns false.
					if (!Utils.isFastClick()){
						Intent intent = new Intent(context, WebActivity.class);
						intent.putExtra("type", Constants.WEBVIEW_TAG_HT);
						// The id is turned into text by concatenation, so a missing id is sent as
						// the string "null".
						intent.putExtra("projectId", "" + map.get("id"));
						Utils.showLog(map.toString());
						context.startActivity(intent);
					}
				}
			});
			
			// 查看回款计划
			holder.txt_hk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unlike the contract link, this one has no isFastClick check.
					Intent intent = new Intent(context, UserRepaymentPlanActivity.class);
					intent.putExtra("projectId", "" + map.get("id"));
					context.startActivity(intent);
				}
			});
			
		}

		return convertView;
	}

	class ViewHolder {
		TextView invest_item_title;
		TextView invest_item_text1;
		TextView invest_item_text2;
		TextView invest_item_text3;
		TextView txt_ht;
		TextView txt_hk;
	}

}
