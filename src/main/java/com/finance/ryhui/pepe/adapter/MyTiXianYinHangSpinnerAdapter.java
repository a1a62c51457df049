package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.R;

/**
 * Drop-down of the withdrawal cards: bank label (column 3) and masked card number (column 1), as
 * the screen shows the chosen card.
 */
public class MyTiXianYinHangSpinnerAdapter extends ArrayAdapter<String[]> {

	public MyTiXianYinHangSpinnerAdapter(Context context, String[][] cards) {
		super(context, R.layout.myspinner_dropdown_items, R.id.tv_text, cards);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		String[] item = getItem(position);
		// A card without a label shows the masked number alone.
		((TextView) view.findViewById(R.id.tv_text)).setText(item.length > 3
				? item[3] + "   " + Utils.jieQuXingHaosi(item[1]) : Utils.jieQuXingHaosi(item[1]));
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
}
