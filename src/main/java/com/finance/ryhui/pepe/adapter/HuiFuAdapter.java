package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.R;

import java.util.List;

/**
 * Drop-down of the bound cards: bank label (index 3) and masked card number (index 1), as the
 * screen shows the chosen card.
 */
public class HuiFuAdapter extends BaseAdapter {
	private Context context;
	private List<List<String>> cards;

	public HuiFuAdapter(Context context, List<List<String>> cards) {
		this.context = context;
		this.cards = cards;
	}

	@Override
	public int getCount() {
		return cards != null ? cards.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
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
		List<String> card = cards.get(position);
		// A card without a label shows the masked number alone.
		if (card.size() > 3) {
			tv_text.setText(card.get(3) + "   " + Utils.jieQuXingHaosi(card.get(1)));
		} else {
			tv_text.setText(Utils.jieQuXingHaosi(card.get(1)));
		}
		return convertView;
	}
}
