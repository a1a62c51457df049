package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.ryhui.pepe.bean.ShiBean;
import com.finance.ryhui.pepe.R;

import java.util.List;

/**
 * Drop-down of one level of the address picker (level "0" provinces, "1" cities, "2" counties):
 * one region name per row; every level is shown alike.
 */
public class ShengJiLianDongAdapter extends ArrayAdapter<ShiBean> {

	public ShengJiLianDongAdapter(Context context, List<ShiBean> list, String level) {
		super(context, R.layout.myspinner_dropdown_items, R.id.tv_text, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		ShiBean item = getItem(position);
		((TextView) view.findViewById(R.id.tv_text)).setText(item.getName());
		return view;
	}
}
