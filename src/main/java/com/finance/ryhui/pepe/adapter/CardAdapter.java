/*
 * Adapts a list of `CardItem`s to bank-card rows. Each row shows the bank name from `getValue1`, a
 * masked card number from `getValue2`, and an icon looked up in `hashMap` by bank code. When
 * `getValue2` equals `def`, the row is marked as the default card. In quick-pay mode (`isQp`) the
 * set button is hidden and `CashActivity.qp_tips` is made visible. The set button opens the
 * bind-card web page through the hosting Activity with request code 102.
 */
package com.finance.ryhui.pepe.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.Entity.CardItem;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.CashActivity;
import com.finance.ryhui.pepe.activity.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<CardItem> list = new ArrayList<CardItem>();
	private String def;
	private Activity context;
	private boolean isQp;
	private HashMap<String, Integer> hashMap;

	public CardAdapter(Context context, List<CardItem> list, String def,boolean isQp) {
		this.list = list;
		// The cast means the adapter must be given an Activity. Any other `Context` throws
		// `ClassCastException`.
		this.context = (Activity) context;
		this.def = def;
		this.isQp = isQp;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Keys are bank codes matched against `getValue1`. A code not listed here leaves the
		// icon's background as it was.
		hashMap = new HashMap<String, Integer>();
		hashMap.put("ABC", R.drawable.abc_c);
		hashMap.put("BOC", R.drawable.boc_c);
		hashMap.put("BOCOM", R.drawable.bocom_c);
		hashMap.put("BOS", R.drawable.bos_c);
		hashMap.put("CBHB", R.drawable.cbhb_c);
		hashMap.put("CCB", R.drawable.ccb_c);
		hashMap.put("CEB", R.drawable.ceb_ca);
		hashMap.put("CIB", R.drawable.cib_c);
		hashMap.put("CMB", R.drawable.cmb_ca);
		hashMap.put("CMBC", R.drawable.cmbc_c);
		hashMap.put("CNCB", R.drawable.cncb_c);
		hashMap.put("ICBC", R.drawable.icbc_c);
		hashMap.put("PAB", R.drawable.pab_c);
		hashMap.put("PF", R.drawable.pf_c);
		hashMap.put("PSBC", R.drawable.psbc_c);
		hashMap.put("SPDB", R.drawable.spdb_c);

	}

	@Override
	public int getCount() {
		return list.size() == 0 ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an `Integer`, not the `CardItem`.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.carditem_layout,
					null);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.img_card_icon);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.txt_card_name);
			viewHolder.num = (TextView) convertView
					.findViewById(R.id.txt_card_num);
			viewHolder.def = (TextView) convertView
					.findViewById(R.id.txt_card_def);
			viewHolder.set = (Button) convertView.findViewById(R.id.btn_set);
			convertView.setTag(viewHolder);
			// These visibility changes happen when a row is first inflated. The default label is
			// also refreshed on every bind below.
			if (isQp) {
				// `qp_tips` is a static view on `CashActivity` and is set visible each time a new
				// row is inflated in quick-pay mode.
				CashActivity.qp_tips.setVisibility(View.VISIBLE);
				viewHolder.set.setVisibility(View.GONE);
			} else {
				if (list.get(position).getValue2().equals(def)) {
					viewHolder.def.setVisibility(View.VISIBLE);
				}
			}
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rebinds the default marker on every call, because a recycled row keeps the visibility it
		// had for its previous position.
		if (!isQp) {
			viewHolder.def.setVisibility(list.get(position).getValue2().equals(def)
					? View.VISIBLE : View.GONE);
		}

		// A new listener is set on each bind and replaces the one left from the recycled row.
		viewHolder.set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.isFastClick()) {
					Intent intent = new Intent(context,
							WebActivity.class);
					intent.putExtra("type",
							Constants.WEBVIEW_TAG_BINDCARD);
					// Request code 102 delivers the result to the hosting Activity's
					// `onActivityResult`.
					context.startActivityForResult(intent, 102);
				}
			}
		});
		viewHolder.name.setText(list.get(position).getValue1());

		String num = list.get(position).getValue2();
		// Keeps the first and last four characters, so "6222021234567890" shows as "6222****7890".
		// A number that is empty or contains "null" leaves the view's previous text in place.
		if (num.length() > 0 && !num.contains("null")) {
			viewHolder.num.setText(num.substring(0, 4)
					+ "****"
					+ num.substring(num.length() - 4, num.length()));
		}

		if (hashMap.get(list.get(position).getValue1()) != null) {
			viewHolder.icon.setBackgroundResource(hashMap.get(list.get(position)
					.getValue1()));
		}
		return convertView;
	}

	/**
	 * Cached on the row through `setTag` so that recycled rows skip `findViewById`.
	 */
	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView def;
		TextView num;
		Button set;
	}
}
