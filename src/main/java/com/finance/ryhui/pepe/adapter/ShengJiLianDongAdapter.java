package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ryhui.pepe.bean.ShiBean;
import com.finance.ryhui.pepe.R;

import java.util.List;

/**
 * Drop-down of one level of the address picker (level "0" provinces, "1" cities, "2" counties):
 * one region name per row; every level is shown alike.
 */
public class ShengJiLianDongAdapter extends BaseAdapter {
	private Context context;
	private List<ShiBean> list;

	public ShengJiLianDongAdapter(Context context, List<ShiBean> list, String level) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_text;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.myspinner_dropdown_items, parent, false);
			tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			convertView.setTag(tv_text);
		} else {
			tv_text = (TextView) convertView.getTag();
		}
		tv_text.setText(list.get(position).getName());
		return convertView;
	}
}
