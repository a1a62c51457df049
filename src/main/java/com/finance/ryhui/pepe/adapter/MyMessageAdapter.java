/*
 * Lists user messages and drives an edit mode in which a checkbox slides in or out on each row.
 * setAnim stores a mode string that getView reads on every bind. Mode "1" shows the checkbox and
 * plays fly_x_y, and mode "2" plays fly_y_x and hides the checkbox once that animation ends. Any
 * other value leaves the checkbox untouched. Each row shows title, content and the first ten
 * characters of postDate, and setImage colours the date and title by the message's state.
 */
package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.finance.ryhui.pepe.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class MyMessageAdapter extends BaseAdapter {

	float textSize;// 字号
	public Vector<HashMap<String, Object>> lists;
	private Context context;
	private Handler handler;
	public boolean isShowEdit = false;
	public boolean status = false;
	public boolean isCheckStatus = false;
	public String startAnim;
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	private Animation animation;
	 private static HashMap<Integer,Boolean> isSelected;
	 
	 private int[] colors = {R.color.record_invest_green,R.color.record_invest_red,R.color.record_invest_normal}; //设置字体颜色

	public MyMessageAdapter(Context context, Vector<HashMap<String, Object>> lists) {

		this.lists = lists;
		this.context = context;
	}

	/**
	 * Refreshes at once, so every visible row rebinds with the current startAnim mode.
	 */
	public void setData(Vector<HashMap<String, Object>> list) {
		this.lists = list;
		notifyDataSetChanged();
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

	/**
	 * Does not redraw by itself; the new mode applies only to rows bound afterwards, for example
	 * after setData or notifyDataSetChanged.
	 */
	public void setAnim(String startAnim) {
		this.startAnim = startAnim;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_message_item, parent, false);
			holder = new ViewHolder();
			holder.message_title = (TextView) convertView.findViewById(R.id.message_title);
			holder.message_info = (TextView) convertView.findViewById(R.id.message_info);
			holder.tv_tim = (TextView) convertView.findViewById(R.id.tv_tim);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//判断状态来做动画
		if ("1".equals(startAnim)) {
			Animation animation = AnimationUtils.loadAnimation(context,R.anim.fly_x_y);
			// Keeps the checkbox at the animation's end position instead of snapping back when it
			// finishes.
			animation.setFillAfter(true);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.startAnimation(animation);
		} else if ("2".equals(startAnim)) {
			Animation animation = AnimationUtils.loadAnimation(context,R.anim.fly_y_x);
			animation.setFillAfter(true);
			// Copied into a final local so the anonymous listener can reach this row's checkbox.
			final CheckBox checkBox = holder.checkBox;
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation a) {
				}

				@Override
				public void onAnimationRepeat(Animation a) {
				}

				// Hiding waits for the slide-out to finish, so the checkbox stays visible while it
				// moves.
				@Override
				public void onAnimationEnd(Animation a) {
					checkBox.setVisibility(View.GONE);//CheckBox显示状态;
				}
			});
			holder.checkBox.startAnimation(animation);
		}

		// Entries are cast to String, so a non-String value throws ClassCastException.
		final HashMap<String, Object> map = lists.get(position);
		String title = (String) map.get("title");
		String date = (String) map.get("postDate");	
		String state = (String) map.get("state");
		String content = (String) map.get("content");
        // Keeps the first ten characters, so a value shaped like yyyy-MM-dd HH:mm:ss becomes
        // yyyy-MM-dd. A shorter string throws StringIndexOutOfBoundsException, and null throws
        // NullPointerException.
        String date1 = date.substring(0,10);//对日期的处理。
	
        holder.message_title.setText(title);
        holder.message_info.setText(content);
        holder.tv_tim.setText(date1);
        setImage(state, holder.tv_tim, holder.message_title);
       return convertView;
      
	}
	
	/**
	 * State "1" sets both views to xiaoxi_grey, and any other state sets message_yes. A null state
	 * throws NullPointerException.
	 */
	public void setImage(String status,TextView tv1,TextView tv2){ //设置颜色
	   if(status.equals("1")){
		   tv1.setTextColor(context.getResources().getColor(R.color.xiaoxi_grey));
		   tv2.setTextColor(context.getResources().getColor(R.color.xiaoxi_grey));
	   }else{
		   tv1.setTextColor(context.getResources().getColor(R.color.message_yes));
		   tv2.setTextColor(context.getResources().getColor(R.color.message_yes));
	   }
	}
	    
		class ViewHolder {
			TextView message_title;
			TextView message_info;
			TextView tv_tim; // 创建时间
			CheckBox checkBox;
		}

	}
