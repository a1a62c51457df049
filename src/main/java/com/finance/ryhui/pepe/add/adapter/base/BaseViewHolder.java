package com.finance.ryhui.pepe.add.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the app's RecyclerView holders. Its context field is named mContext, not context, so
 * that a holder declared inside an activity can pass the activity's context to this constructor.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

	protected final Context mContext;

	public BaseViewHolder(Context context, View itemView) {
		super(itemView);
		mContext = context;
	}
}
