/*
 * Feeds a grid of help topics from a list of label strings, one cell per string in list order.
 * getView inflates new_bangzhu_list_item only when no recycled cell is given; a reused cell just
 * has its text replaced.
 */
package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.finance.ryhui.pepe.R;

import java.util.List;

/**
 * Help-centre grid: one cell per topic label (an empty label gives a blank cell).
 */
public class BangZhuAdapter extends BaseAdapter {
	private Context context;
	private List<String> lists;

	public BangZhuAdapter(Context context, List<String> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing.
		return lists != null ? lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_text;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.new_bangzhu_list_item, parent, false);
			tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			// The tag holds the TextView itself, not a holder object, because the cell has only
			// one view to fill.
			convertView.setTag(tv_text);
		} else {
			tv_text = (TextView) convertView.getTag();
		}
		tv_text.setText(lists.get(position));
		return convertView;
	}
}
