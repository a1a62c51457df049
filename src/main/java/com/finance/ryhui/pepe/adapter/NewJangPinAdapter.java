/*
 * Feeds a list view with one row per map in lists, showing the values under awardName,
 * activityName, createTime and express after fixed label prefixes. Rows are recycled: a view is
 * inflated only when no old one is passed in, and its four text views are cached in a ViewHolder
 * stored as that view's tag.
 */
package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.finance.ryhui.pepe.R;

import java.util.ArrayList;
import java.util.HashMap;

public class NewJangPinAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	public ArrayList<HashMap<String, Object>>lists;
	private Context context;
	
	/**
	 * A null argument is ignored, so the current rows stay; otherwise the list is replaced and the
	 * view is told to redraw.
	 */
	public void setData(ArrayList<HashMap<String, Object>>lists){
		if(lists != null){
			this.lists=lists;	
			notifyDataSetChanged();
		}
	}
	public NewJangPinAdapter(Context context,ArrayList<HashMap<String, Object>>lists){
		this.lists=lists;
		this.context=context;
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows before data arrives.
		return lists == null ? 0:lists.size();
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
		ViewHolder holder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.new_my_jiangpin_itme, parent, false);
			holder=new ViewHolder();			
			holder.tv_jiangpin_name=(TextView) convertView.findViewById(R.id.tv_jiangpin_name);
			holder.tv_laiyuan=(TextView) convertView.findViewById(R.id.tv_laiyuan);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_youji=(TextView) convertView.findViewById(R.id.tv_youji);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}	
		HashMap<String, Object> map=lists.get(position);
		holder.tv_jiangpin_name.setText("奖品: "+map.get("awardName"));
		holder.tv_laiyuan.setText("来源: "+map.get("activityName"));
		holder.tv_time.setText("获奖时间: "+map.get("createTime"));
		// Matches the text "null", so an express entry holding that word shows the label with
		// nothing after it.
		if("null".equals(map.get("express"))){
			holder.tv_youji.setText("邮寄信息: ");
		}else{
			holder.tv_youji.setText("邮寄信息: "+map.get("express"));
		}
		return convertView;
	}
	class ViewHolder{
		TextView tv_jiangpin_name,tv_laiyuan,tv_time,tv_youji;
	}
}
