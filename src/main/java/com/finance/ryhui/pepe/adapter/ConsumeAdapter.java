/*
 * Fills a list with one row per CreditorBean, in list order. getView inflates
 * new_xiangqing_info_itme only when no recycled row is given, and caches that row's three
 * TextViews in a ViewHolder set as the view's tag. Each call then rewrites every field from the
 * bean at that position, so a recycled row never keeps the previous borrower's values.
 */
package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.android.ryhui.pepe.bean.CreditorBean;
import com.finance.ryhui.pepe.R;

import java.util.List;

/**
 * The borrowers of a consumer-loan project: masked name, amount and purpose per row.
 */
public class ConsumeAdapter extends BaseAdapter {
	private Context context;
	private List<CreditorBean> list;

	public ConsumeAdapter(Context context, List<CreditorBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving a list with no rows.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.new_xiangqing_info_itme, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CreditorBean bean = list.get(position);
		holder.tv_name.setText(Utils.nameXingHao(bean.getName()));
		holder.tv_money.setText(Utils.getFloatFormat(bean.getMoney()));
		// A missing purpose is shown as an empty line instead of being passed on as null.
		holder.tv_info.setText(bean.getPurpose() == null ? "" : bean.getPurpose());
		return convertView;
	}

	/**
	 * Holds a row's views so that a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		TextView tv_name, tv_money, tv_info;
	}
}
