/*
 * Renders product maps as rows showing a name, a payment label, a rate, a term, a total amount in
 * units of ten thousand and a circular progress wheel. Numeric fields arrive as strings in each
 * HashMap and are parsed inside getView. Image display options are prepared once, in the
 * constructor, through ImageLoaderBitmapUtil. Rows are recycled with a ViewHolder kept in the view
 * tag.
 */
package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.utils.ImageLoaderBitmapUtil;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.view.ProgressWheel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.Vector;

/*
 * 产品列表适配器.
 */
public class ProductListAdapter extends BaseAdapter {
	private boolean isStudyList = false;
	private Context context;
	/**
	 * Public, and replaced wholesale by setData; the adapter never notifies itself, so any change
	 * needs notifyDataSetChanged from the caller.
	 */
	public Vector<HashMap<String, Object>> lists;
	private DisplayImageOptions options;

	public ProductListAdapter(Context context, Vector<HashMap<String, Object>> lists) {
		super();
		this.lists = lists;
		this.context = context;
		getOptions();
	}

	public void setIsStudy(boolean isStudy) {
		this.isStudyList = isStudy;
	}

	public void setData(Vector<HashMap<String, Object>> listmaps) {
		lists = listmaps;
	}
	
	public void getOptions(){
		ImageLoaderBitmapUtil util = new ImageLoaderBitmapUtil();
		options = util.getBigPicOptions(R.drawable.custom_default_icon);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row's map, so callers that want the data
		// read lists directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.product_list_item,
					parent, false);
			holder = new ViewHolder();
			holder.common_item_title = (TextView) convertView.findViewById(R.id.product_item_title);
			holder.product_item_state = (TextView) convertView.findViewById(R.id.product_item_state);
			holder.product_item_text1 = (TextView) convertView.findViewById(R.id.product_item_text1);
			holder.product_item_text2 = (TextView) convertView.findViewById(R.id.product_item_text2);
			holder.product_item_text3 = (TextView) convertView.findViewById(R.id.product_item_text3);
			
			holder.progressBar = (ProgressWheel) convertView.findViewById(R.id.progressBar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HashMap<String, Object> map = lists.get(position);
		// Title and state are cast to String, so a value of any other type fails with a
		// ClassCastException during binding.
		holder.common_item_title.setText((String) map.get("name"));
		holder.product_item_state.setText((String) map.get("paymentName"));
		//年华收益率
		String investorRate = (String) map.get("investorRate");
		// Parsing and re-concatenating puts the text in float form, so "12" shows as "12.0"; a
		// null or non-numeric value throws while the row is bound.
		holder.product_item_text1.setText(""+Float.parseFloat(investorRate));
		//周期时间
		String limitTime = (String) map.get("limitTime");
		holder.product_item_text2.setText(""+Float.parseFloat(limitTime));
		//项目总额
		String projectFund = (String) map.get("projectFund");
		// Converts the raw amount to units of ten thousand: "500000" becomes 50.0.
		float fund = Float.parseFloat(projectFund) / 10000.0f;
		holder.product_item_text3.setText(fund+"");
		//进度
		String percent = (String) map.get("percent");
		float value = Float.parseFloat(percent);
		// The wheel's progress runs in degrees out of 360, so a percent of 75 gives 360*75/100 =
		// 270, while the label truncates the float to "75%".
		holder.progressBar.setProgress((int)(360 * value / 100));
		holder.progressBar.setText((int)value + "%");
		
		//本息
		String insuranceMethod = (String) map.get("insuranceMethod");

		return convertView;
	}

	class ViewHolder {
		TextView common_item_title;// 产品名字中文
		TextView product_item_state;// 借款状态
		ImageView product_item_style_image;// 保值节点图标
		TextView product_item_style_content;// 保值节点描述

		TextView product_item_text1;// 年化收益率
		TextView product_item_text2;// 周期
		TextView product_item_text3;// 项目总额
		
		ProgressWheel progressBar;// 进度
	}
}
