/*
 * Feeds a pinned-section list of account records, where each RecordData either heads a section (no
 * bean) or describes one transaction (a TimeBean). getItemViewType splits rows by that null check,
 * getView inflates and binds the matching layout, and isItemViewTypePinned keeps header rows
 * pinned while scrolling. addData must run before rows are drawn, because it is the only place the
 * list and the inflating Context are set.
 */
package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ryhui.pepe.bean.NewUserRecordBean;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.NewUserRecordActivity;
import com.handmark.pulltorefresh.library.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
	private int itemTypeCount = 2;
	private final int type1 = 0;
	private final int type2 = 1;

	private List<NewUserRecordActivity.RecordData> adapterDatas;
	private NewUserRecordActivity.RecordData recordData;// 一条list数据
	private NewUserRecordBean.TimeBean timeBean;// 可以为月，可以为例的一条数据
	Context context;

	/**
	 * Text colour resources picked by getTypeName: index 0 for income, index 1 for pay, and index
	 * 2 for every other record.
	 */
	private int[] colors = new int[] { R.color.common_red, R.color.common_zhi, R.color.record_invest_normal };

	/**
	 * Copies the given items into the adapter's own list, so later edits to the caller's list are
	 * not seen; it does not call notifyDataSetChanged itself.
	 */
	public void addData(List<NewUserRecordActivity.RecordData> adapterDatas, Context context) {
		if (this.adapterDatas == null) {
			this.adapterDatas = new ArrayList<NewUserRecordActivity.RecordData>();
		}
		this.adapterDatas.clear();
		this.adapterDatas.addAll(adapterDatas);
		this.context = context;
	}

	@Override
	public int getCount() {

		// Before the first addData the list is null, so reporting zero keeps the list view from
		// asking for rows.
		return adapterDatas != null ? adapterDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return adapterDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder1 vieHolder1 = null;
		ViewHolder2 viewHolder2 = null;
		// Each view type has its own layout and holder, and the list view hands back recycled
		// views only for the same type, so the tag is cast to the holder that matches the current
		// type.
		if (convertView == null) {
			switch (type) {
			case type1:
				convertView = LayoutInflater.from(context).inflate(R.layout.record_listview_title, null);
				vieHolder1 = new ViewHolder1();
				vieHolder1.recordTitle = (TextView) convertView.findViewById(R.id.record_title);
				convertView.setTag(vieHolder1);
				break;
			case type2:
				convertView = LayoutInflater.from(context).inflate(R.layout.new_my_tradeinvest_item, null);
				viewHolder2 = new ViewHolder2();
				viewHolder2.tv_type = (TextView) convertView.findViewById(R.id.tv_type);// 类型
				viewHolder2.tv_name = (TextView) convertView.findViewById(R.id.tv_name);// 名称
				viewHolder2.tv_time = (TextView) convertView.findViewById(R.id.tv_time);// 时间
				viewHolder2.tv_jine = (TextView) convertView.findViewById(R.id.tv_jine);// 金额
				viewHolder2.tv_tim_title = (TextView) convertView.findViewById(R.id.tv_tim_title);

				convertView.setTag(viewHolder2);
				break;
			}
		} else {
			switch (type) {
			case type1:
				vieHolder1 = (ViewHolder1) convertView.getTag();
				break;
			case type2:
				viewHolder2 = (ViewHolder2) convertView.getTag();
				break;
			}
		}
		System.out.println(adapterDatas.size() +"------------------------------------------------------------");
		// recordData and timeBean are fields reused as scratch state for the current row; for a
		// header, timeBean is null and only the key is shown.
		recordData = adapterDatas.get(position);
		timeBean = recordData.getBean();
		switch (type) {
		case type1:
			vieHolder1.recordTitle.setText(recordData.getKey());
			break;

		case type2:
				String typeString = timeBean.getType();
				String timeString = timeBean.getDateCreated();// 日期
				String money = timeBean.getMoney();// 金额
				String lengdingLogo = timeBean.getLendingLogo();
				// getTypeName fills the badge and amount views as a side effect and returns the
				// type string unchanged, which becomes the row's name text.
				String typeName = getTypeName(typeString, viewHolder2.tv_type, viewHolder2.tv_jine, money, lengdingLogo);
				viewHolder2.tv_name.setText(typeName);// 类型
				viewHolder2.tv_time.setText(timeString);
			
			break;
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {

		return itemTypeCount;
	}

	@Override
	/** 0：标题 1：普通 */
	public int getItemViewType(int position) {
		if (adapterDatas.size() >= position) {
			// A record with no bean is a section header; any record that has a bean is a
			// transaction row.
			if (adapterDatas.get(position).getBean() == null) {
				return type1;
			} else {

				return type2;
			}
			
		}
		return 3;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {

		return viewType == 0;
	}

	class ViewHolder1 {
		TextView recordTitle;
	}

	class ViewHolder2 {
		TextView tv_type; // 类型
		TextView tv_name;// 名称
		TextView tv_time;// 时间
		TextView tv_jine;// 金额
		TextView tv_tim_title;// 时间头部

	}

	/**
	 * Chooses a sign, a colour, a one-character label and a badge from lendingLogo; for example,
	 * "pay" with jine "100" shows "-100" in common_zhi with the zhi badge. Freeze, unfreeze and
	 * flat keep the amount unsigned in colors[2], and an unknown or null logo clears the label and
	 * the badge. Relies on the context already set by addData.
	 */
	public String getTypeName(String str, TextView tv_type, TextView tv_jine, String jine, String lendingLogo) {
		int type = colors[2];
		if ("income".equals(lendingLogo)) {
			jine = "+" + jine;
			type = colors[0];
			tv_type.setText("收");
			tv_type.setBackgroundResource(R.drawable.design_red_point);
		} else if ("pay".equals(lendingLogo)) {
			jine = "-" + jine;
			type = colors[1];
			tv_type.setText("支");
			tv_type.setBackgroundResource(R.drawable.design_zhi_point);
		} else if ("freeze".equals(lendingLogo)) {
			type = colors[2];
			tv_type.setText("冻");
			tv_type.setBackgroundResource(R.drawable.design_dong_point);
		} else if ("unfreeze".equals(lendingLogo)) {
			type = colors[2];
			tv_type.setText("解");
			tv_type.setBackgroundResource(R.drawable.design_jie_point);

		} else if ("flat".equals(lendingLogo)) {
			type = colors[2];
			tv_type.setText("平");
			tv_type.setBackgroundResource(R.drawable.design_jilu_point);

		} else {
			tv_type.setText("");
			tv_type.setBackgroundResource(0);
		}
		tv_jine.setText(jine);
		tv_jine.setTextColor(context.getResources().getColor(type));

		return str;
	}
}
