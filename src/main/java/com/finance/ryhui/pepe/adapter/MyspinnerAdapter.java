package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ryhui.pepe.bean.ChongZhiBean;
import com.finance.ryhui.pepe.R;

import java.util.ArrayList;

/**
 * Drop-down of the recharge banks: bank name with its single and daily limits, as the screen
 * shows the chosen one.
 */
public class MyspinnerAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ChongZhiBean.YinHangBean> list;

	public MyspinnerAdapter(Context context, ArrayList<ChongZhiBean.YinHangBean> list) {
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
		ChongZhiBean.YinHangBean bean = list.get(position);
		tv_text.setText(bean.getRemark() + "(单笔限额" + bean.getQuota() + "单日累计限额" + bean.getQuotaForDay() + ")");
		return convertView;
	}
}
