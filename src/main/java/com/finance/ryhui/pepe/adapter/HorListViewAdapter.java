package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.Vector;

/**
 * Picture strip of a project: each row map holds the picture's file name under "filepath", shown
 * from the attachment host. The same "filepath" key is what the full-screen viewer reads on click.
 */
public class HorListViewAdapter extends BaseAdapter {
	private Context context;
	private Vector<HashMap<String, Object>> lists;
	private BitmapUtils bitmapUtils;

	/**
	 * bitmapUtils may be null; the adapter then makes its own.
	 */
	public HorListViewAdapter(Context context, Vector<HashMap<String, Object>> lists, BitmapUtils bitmapUtils) {
		this.context = context;
		this.lists = lists;
		this.bitmapUtils = bitmapUtils != null ? bitmapUtils : new BitmapUtils(context);
	}

	@Override
	public int getCount() {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hor_listview_item, null);
			holder = new ViewHolder();
			holder.item_pic = (ImageView) convertView.findViewById(R.id.item_pic);
			holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			// Pictures only: the caption line of the shared item layout stays hidden.
			holder.tv_text.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String fname = (String) lists.get(position).get("filepath");
		bitmapUtils.display(holder.item_pic, Constants.getImageUrl(fname));
		return convertView;
	}

	class ViewHolder {
		ImageView item_pic;
		TextView tv_text;
	}
}
