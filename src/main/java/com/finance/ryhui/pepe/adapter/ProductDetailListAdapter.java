package com.finance.ryhui.pepe.adapter;

import android.content.Context;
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

/**
 * Investment records of a product: username, amount, time, and an App icon for investments made
 * in the app.
 */
public class ProductDetailListAdapter extends BaseAdapter {
	private Context context;
	private Vector<HashMap<String, Object>> lists;

	public ProductDetailListAdapter(Context context, Vector<HashMap<String, Object>> lists) {
		this.context = context;
		this.lists = lists;
	}

	/**
	 * Does not redraw; callers call notifyDataSetChanged afterwards.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.new_product_detail_item, parent, false);
			holder = new ViewHolder();
			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.tv_Time_y = (TextView) convertView.findViewById(R.id.tv_Time_y);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.iv_app = (ImageView) convertView.findViewById(R.id.iv_app);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = lists.get(position);
		holder.tv_username.setText((String) map.get("username"));
		holder.tv_money.setText(Utils.getFloatFormat((String) map.get("investMoney")));
		holder.tv_Time_y.setText((String) map.get("investTime"));
		holder.iv_app.setVisibility("App".equals(map.get("investType")) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	class ViewHolder {
		TextView tv_username, tv_Time_y, tv_money;
		ImageView iv_app;
	}
}
