package com.finance.ryhui.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A wheel adapter that shows each item as one centred line of text; subclasses give the count and
 * getItemText.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected final Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/** The text of item index, or null if there is none. */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView view = textView(convertView);
		CharSequence text = getItemText(index);
		view.setText(text == null ? "" : text);
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = textView(convertView);
		view.setText("");
		return view;
	}

	private TextView textView(View convertView) {
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView view = new TextView(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		view.setTextColor(0xff333333);
		view.setSingleLine(true);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		return view;
	}

	/** The items never change, so there is nothing to tell an observer. */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
