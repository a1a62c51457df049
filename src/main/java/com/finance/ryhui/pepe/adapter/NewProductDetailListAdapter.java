/*
 * Lists one row per map in lists, showing username, investTime and a formatted investMoney, plus
 * an app icon for entries whose investType is "App". Views are recycled through a ViewHolder kept
 * in each row's tag.
 */
package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.R;

import java.util.HashMap;
import java.util.Vector;

public class NewProductDetailListAdapter extends BaseAdapter{
	private Context context;
	public Vector<HashMap<String, Object>> lists;
	public boolean isShowEdit = false;

	private Handler handler;

	float textSize;
	/**
	 * Built without data, the adapter reports zero rows until setData supplies a list.
	 */
	public NewProductDetailListAdapter(Context context) {
		this.context = context;
	}
	public NewProductDetailListAdapter(Context context,Vector<HashMap<String, Object>> lists) {
		this.lists = lists;
		this.context = context;
	}

	/**
	 * Replaces the list and prints it to standard output; notifyDataSetChanged is not called here,
	 * so rows refresh only once it is called or the rows are rebound.
	 */
	public void setData(Vector<HashMap<String, Object>> lists) {
		this.lists = lists;
		System.out.println(lists);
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.new_product_detail_item, parent, false);
			holder = new ViewHolder();
			holder.tv_username=(TextView) convertView.findViewById(R.id.tv_username);
			holder.tv_Time_y=(TextView) convertView.findViewById(R.id.tv_Time_y);
			holder.tv_money=(TextView) convertView.findViewById(R.id.tv_money);
			holder.iv_app = (ImageView)convertView.findViewById(R.id.iv_app);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = lists.get(position);
		// Each value is cast to String, so these keys must hold text or null.
		String Time_y = (String) map.get("investTime");
		holder.tv_username.setText((String) map.get("username"));
		String amount = (String) map.get("investMoney");
		holder.tv_money.setText(Utils.getFloatFormat(amount));
		if("App".equals((String)map.get("investType"))){
			holder.iv_app.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE rather than GONE keeps the icon's space, so rows without it keep the same
			// layout as App rows.
			holder.iv_app.setVisibility(View.INVISIBLE);
		}
		holder.tv_Time_y.setText(Time_y);
		
		return convertView;
	}

	class ViewHolder {
		TextView tv_username,tv_Time_y,tv_money;
		ImageView iv_app;
	}

}
