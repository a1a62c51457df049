package com.finance.ryhui.pepe.add.adapter.base;

import android.view.View;

/**
 * A tap on a list row that comes with a message (e.g. the reason the row cannot be opened).
 */
public interface OnItemClickListenerMsg {
	void setItemOnClickListener(View v, int position, String msg);
}
