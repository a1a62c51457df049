/*
 * Lists bank branch records, each showing name, line number and address, and highlights one
 * selected row. The selected position lives in mSelect and starts at 0, so the first row is
 * highlighted before any choice is made. changeSelected updates it and requests a redraw, and
 * getView compares each position with mSelect to pick the background. Rows are recycled through a
 * ViewHolder kept as the view's tag.
 */
package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ryhui.pepe.bean.LianHangBean;
import com.finance.ryhui.pepe.R;

import java.util.List;

public class LianHangAdapter extends BaseAdapter {

	Context context;
	List<LianHangBean.ResultData> list;

	int mSelect=0;

	private LayoutInflater inflater;

	public LianHangAdapter(Context context, List<LianHangBean.ResultData> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Redraws only when the position differs, so choosing the already selected row does nothing.
	 */
	public void changeSelected(int positon) { //刷新方法

		if(positon != mSelect){
			mSelect = positon;
			notifyDataSetChanged();
		}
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

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lianhang_list_item, null);
			holder = new ViewHolder();
			holder.ll_layou = (LinearLayout) convertView.findViewById(R.id.ll_layou);
			holder.tv_yinhang_name = (TextView) convertView.findViewById(R.id.tv_yinhang_name);
			holder.tv_dizhi = (TextView) convertView.findViewById(R.id.tv_dizhi);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_yinhang_name.setText(list.get(position).getBankName()+"  【"+list.get(position).getLineNum()+"】");
		holder.tv_dizhi.setText(list.get(position).getAddress());
		// Both branches set a background, so a recycled view never keeps the highlight of the row
		// it showed before.
		if (mSelect == position) {
			holder.ll_layou.setBackgroundResource(
					R.drawable.lianhang_list_yes);
		} else {
			holder.ll_layou.setBackgroundResource(
					R.drawable.lianhang_list_no);
		}

		return convertView;
	}

	public class ViewHolder {
		LinearLayout ll_layou;
		TextView tv_yinhang_name, tv_dizhi;
	}

}
