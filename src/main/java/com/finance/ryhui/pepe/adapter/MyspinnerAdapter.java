package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.ryhui.pepe.bean.ChongZhiBean;
import com.finance.ryhui.pepe.R;

import java.util.ArrayList;

/**
 * Drop-down of the recharge banks: bank name with its single and daily limits, as the screen
 * shows the chosen one.
 */
public class MyspinnerAdapter extends ArrayAdapter<ChongZhiBean.YinHangBean> {

	public MyspinnerAdapter(Context context, ArrayList<ChongZhiBean.YinHangBean> list) {
		super(context, R.layout.myspinner_dropdown_items, R.id.tv_text, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		ChongZhiBean.YinHangBean item = getItem(position);
		((TextView) view.findViewById(R.id.tv_text)).setText(item.getRemark() + "(单笔限额" + item.getQuota() + "单日累计限额" + item.getQuotaForDay() + ")");
		return view;
	}
}
