package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.R;

/**
 * Drop-down of the withdrawal cards: bank label (column 3) and masked card number (column 1), as
 * the screen shows the chosen card.
 */
public class MyTiXianYinHangSpinnerAdapter extends BaseAdapter {
	private Context context;
	private String[][] cards;

	public MyTiXianYinHangSpinnerAdapter(Context context, String[][] cards) {
		this.context = context;
		this.cards = cards;
	}

	@Override
	public int getCount() {
		return cards != null ? cards.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return cards[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_text;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.myspinner_dropdown_items, parent, false);
			tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			convertView.setTag(tv_text);
		} else {
			tv_text = (TextView) convertView.getTag();
		}
		String[] card = cards[position];
		// A card without a label shows the masked number alone.
		if (card.length > 3) {
			tv_text.setText(card[3] + "   " + Utils.jieQuXingHaosi(card[1]));
		} else {
			tv_text.setText(Utils.jieQuXingHaosi(card[1]));
		}
		return convertView;
	}
}
