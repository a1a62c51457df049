package com.finance.ryhui.pepe.add.adapter.base;

import android.view.View;

/**
 * A tap on a list row.
 */
public interface OnItemClickListsner {
	void setItemOnClickListener(View v, int position);
}
