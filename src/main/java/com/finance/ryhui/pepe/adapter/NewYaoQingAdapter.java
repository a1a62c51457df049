/*
 * Binds a list of invitation records, each a HashMap keyed by field name, to rows of the
 * new_yaoqing_list_item layout. The adapter keeps the list reference it is given, so changes made
 * through setData or to the Vector from outside show only after the host calls
 * notifyDataSetChanged. getView reuses recycled rows through a ViewHolder stored in the view tag.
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

/**
 * 邀请记录列表适配器
 */
public class NewYaoQingAdapter extends BaseAdapter {

	private Context context;
	Vector<HashMap<String, Object>> lists;

	private Handler handler;
	float textSize ;
	public boolean isShowEdit = false;
	
	public NewYaoQingAdapter(Context context, Vector<HashMap<String, Object>> lists) {
		super();
		this.lists = lists;
		this.context = context;
	}
	
	/**
	 * Swaps the backing Vector without notifying the list view, so callers must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setData(Vector<HashMap<String, Object>> listmaps) {
		lists = listmaps;
	}

	@Override
	public int getCount(){
		return lists.size();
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
	public View getView(final int position, View convertView, ViewGroup parent){
		ViewHolder holder;
		// Lookups by id run only when a row is first inflated; recycled rows carry their
		// ViewHolder in the tag, which avoids findViewById on every scroll.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.new_yaoqing_list_item,
					parent, false);
			holder = new ViewHolder();
			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.tv_Time_y = (TextView) convertView.findViewById(R.id.tv_Time_y);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_jiangli = (TextView) convertView.findViewById(R.id.tv_jiangli);
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_username.setText((CharSequence)lists.get(position).get("username"));
		holder.tv_Time_y.setText((CharSequence)lists.get(position).get("dateCreated"));
		// The award values must be stored as String, because the cast fails otherwise; both pass
		// through Utils.getFloatFormat before display.
		holder.tv_money.setText(Utils.getFloatFormat((String)lists.get(position).get("myAward")));
		holder.tv_jiangli.setText(Utils.getFloatFormat((String)lists.get(position).get("friendAward")));
		return convertView;
	}

	class ViewHolder {
		TextView tv_username;// 认证用户名
		TextView tv_Time_y;// 时间
		TextView tv_money;// 金额
		TextView tv_jiangli;// 奖励

	}

}
