/*
 * Renders repayment plan entries, each map giving a pay date, money, status and typeName. The type
 * name picks both the row icon and the amount's colour. Names containing 利息 or 贴息 get the
 * plan_icon_no_n icon in red, names with 罚息 get the penalty icon also in red, and all others get
 * plan_icon_yes_n in blue. Status only shows or hides the plan_state image. setData replaces the
 * vector without notifying the list.
 */
package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.R;

import java.util.HashMap;
import java.util.Vector;

public class MyInvestPlanAdapter extends BaseAdapter {

	float textSize;// 字号
	/**
	 * These are colour resource ids, resolved through getColor at bind time; index 0 is used for
	 * the default type and index 1 for interest and penalty rows.
	 */
	private int[] colors = {R.color.blue, R.color.record_invest_red}; //设置字体颜色
	
	public Vector<HashMap<String, Object>> lists;
	private Context context;
	private Handler handler;
	public boolean isShowEdit = false;
	
	 public MyInvestPlanAdapter(Context context,
	 Vector<HashMap<String, Object>> lists) {
	 this.lists=lists;
	 this.context = context;
	 }
	 
	 public void setData(Vector<HashMap<String, Object>> list) {
		this.lists = list;
	 }
	 

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return this.lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_paymentplan_item, parent, false);
			holder = new ViewHolder();
			holder.plan_image = (ImageView) convertView.findViewById(R.id.plan_image);
			holder.plan_state = (ImageView) convertView.findViewById(R.id.plan_state);
			holder.plan_money = (TextView) convertView.findViewById(R.id.plan_money);
			holder.plan_time = (TextView) convertView.findViewById(R.id.plan_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
       // Values are cast to String, so an entry stored as another type throws ClassCastException
       // here.
       final HashMap<String, Object> map = lists.get(position);
       String plandate = (String) map.get("payDate");
       String status = (String) map.get("status");
       String money = (String) map.get("money");
	
	      holder.plan_money.setText(Utils.getFloatFormat(money));
	      // Both a missing date and the literal text "null" clear the field, so a recycled row
	      // does not show the previous row's date.
	      if(plandate != null && !plandate.equals("null")){
	    	  holder.plan_time.setText(plandate);
	      }else{
	    	  holder.plan_time.setText("");
	      }  
	      
	      // 按类型名称选择图标和金额颜色
	      if(map.get("typeName").toString().contains("利息") || map.get("typeName").toString().contains("贴息")){
	    	  holder.plan_image.setImageResource(R.drawable.plan_icon_no_n);
	    	  holder.plan_money.setTextColor(context.getResources().getColor(colors[1]));
	      }else {
	    	  // Reached only after the interest test fails, so a name with 罚息 but neither 利息 nor
	    	  // 贴息 lands here.
	    	  if(map.get("typeName").toString().contains("罚息")){
	    		  holder.plan_image.setImageResource(R.drawable.plan_icon_faxi);
	    		  holder.plan_money.setTextColor(context.getResources().getColor(colors[1]));
	          }else{
	        	  holder.plan_image.setImageResource(R.drawable.plan_icon_yes_n);
	        	  holder.plan_money.setTextColor(context.getResources().getColor(colors[0]));
	          }
	      }
	      
	      // Status "0" hides the state image and any other value shows it, while a null status
	      // throws NullPointerException. Both branches set visibility, so recycled rows are always
	      // reset.
	      if (status.equals("0")){
	    	  holder.plan_state.setVisibility(View.GONE);
	      }else{
	    	  holder.plan_state.setVisibility(View.VISIBLE);
	      }     
	   return convertView;
	    
	}
	
	class ViewHolder {
		ImageView plan_image;
		ImageView plan_state;
		TextView plan_money;
		TextView plan_time;
	}
}
