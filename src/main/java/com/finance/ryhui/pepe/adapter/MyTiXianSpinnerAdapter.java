package com.finance.ryhui.pepe.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.finance.ryhui.pepe.R;

import java.util.ArrayList;

/** Drop-down of the withdrawal kinds: one line of text per kind. */
public class MyTiXianSpinnerAdapter extends ArrayAdapter<String> {

	public MyTiXianSpinnerAdapter(Context context, ArrayList<String> list) {
		super(context, R.layout.myspinner_dropdown_items, R.id.tv_text, list);
	}
}
