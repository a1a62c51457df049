package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ryhui.pepe.bean.HkjhBean;
import com.finance.ryhui.pepe.R;

import java.util.List;

/**
 * 回款日历: the repayments of the chosen month or day.
 */
public class HkjhAdapter extends BaseAdapter {
	Context context;
	List<HkjhBean.DayGathersBean> list;

	public HkjhAdapter(Context context, List<HkjhBean.DayGathersBean> list) {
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
		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.hkjh_list_itme, null);
			holder.tv_name_type = (TextView) convertView.findViewById(R.id.tv_name_type);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_jine = (TextView) convertView.findViewById(R.id.tv_jine);
			holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		HkjhBean.DayGathersBean bean = list.get(position);
		holder.tv_name_type.setText(bean.getTypeName());
		holder.tv_time.setText(bean.getPayDate());
		holder.tv_jine.setText(bean.getMoney());
		// Status "1" is received, anything else still pending.
		if ("1".equals(bean.getStatus())) {
			holder.iv_type.setBackgroundResource(R.drawable.huikuan_type_yishou);
		} else {
			holder.iv_type.setBackgroundResource(R.drawable.huikuan_type_daishou);
		}
		return convertView;
	}

	class GroupHolder {
		TextView tv_name_type;// 名称类型
		TextView tv_time;// 时间
		TextView tv_jine;// 金额
		ImageView iv_type;// 类型
	}
}
