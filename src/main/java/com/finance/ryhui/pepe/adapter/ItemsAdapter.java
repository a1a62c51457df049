/*
 * Binds a list of ItemsBean rows to rows inflated from new_product_list_item. Each row shows the
 * cell's name, investor rate, limit time and project fund. Child views are looked up once per
 * inflated row and cached in a GroupHolder stored as the view's tag, so recycled rows skip
 * findViewById. The list reference given to the constructor is kept as is, and a null list counts
 * as empty.
 */
package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ryhui.pepe.bean.ItemsBean;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.view.ProgressWheel;

import java.util.List;

public class ItemsAdapter extends BaseAdapter {

	List<ItemsBean.RowsBean> list;
	Context context;
	
	/**
	 * Leaves list and context null, so getCount reports zero rows until both are set.
	 */
	public ItemsAdapter(){};
	public ItemsAdapter(Context context,List<ItemsBean.RowsBean> list)
	{
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's cell object, not the RowsBean itself.
		return list.get(position).getCell();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupHolder holder;
		// Only a freshly inflated row needs its child views looked up; a recycled convertView
		// already carries its holder as the tag.
		if(convertView == null){
			holder = new GroupHolder();
			convertView  = LayoutInflater.from(context).inflate(R.layout.new_product_list_item, null);
			holder.product_header_title = (TextView) convertView.findViewById(R.id.product_header_title);
			holder.product_item_text1 = (TextView) convertView.findViewById(R.id.product_item_text1);
			holder.product_item_text2 = (TextView) convertView.findViewById(R.id.product_item_text2);
			holder.product_item_text3 = (TextView) convertView.findViewById(R.id.product_item_text3);
			
			convertView.setTag(holder);
		}else{
			holder = (GroupHolder)convertView.getTag();
		}
		holder.product_header_title.setText(list.get(position).getCell().getName());
		holder.product_item_text1.setText(list.get(position).getCell().getInvestorRate());
		holder.product_item_text2.setText(list.get(position).getCell().getLimitTime());
		
		// project fund shown in units of ten thousand
		float money = Float.parseFloat((list.get(position).getCell().getProjectFund()).replace(",", ""));
		// Commas are stripped before parsing, so "1,500,000" becomes 1500000, then 150.0 here and
		// 150 after the cast; 25,000 gives 2.5, which the int cast truncates to 2.
		float money10000 = money /10000;
		int money1 = (int)(money10000);
		holder.product_item_text3.setText(money1+"");
		
		return convertView;
	}
	
	/**
	 * Caches a row's child views; getView assigns and uses only the title and the three item text
	 * views.
	 */
	class GroupHolder {
		ImageView iv_type;
		TextView tv_buttn,tv_type;
		TextView tv_guarantee;
		TextView product_header_title;
		TextView product_item_text1;
		TextView product_item_text2;
		TextView product_item_text3;
		ProgressWheel progressBar;
	}
	
}
