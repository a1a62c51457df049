package com.finance.ryhui.pepe.add.adapter.base;

import android.view.View;

/**
 * A long press on a list row.
 */
public interface OnLongItemClickListener {
	void setOnLongItemClickListener(View v, int position);
}
