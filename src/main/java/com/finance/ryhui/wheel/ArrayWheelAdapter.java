package com.finance.ryhui.wheel;

import android.content.Context;

import com.android.ryhui.pepe.bean.LianHangShengBean;

/**
 * The simple Array wheel adapter
 * 
 * @param <T>
 *            the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	// items
	private LianHangShengBean[] items;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param items
	 *            the items
	 */
	public ArrayWheelAdapter(Context context, LianHangShengBean[] items) {
		super(context);

		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < items.length) {
			LianHangShengBean item = items[index];

			CharSequence content;
			if (item instanceof CharSequence) {
				content = (CharSequence) item;
			} else {
				content = item.getName();
			}
			return content;

		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items != null ? items.length : 0;
	}

}
