package com.finance.ryhui.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelViewAdapter {

	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Gets a wheel item View.
	 * 
	 * @param index
	 *            the item index
	 * @param convertView
	 *            the cahed convert view
	 * @return the wheel item View
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Gets empty item View
	 * 
	 * @param convertView
	 *            the cahed convert view
	 * @return the empty item View
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Register DataSetObserver
	 * 
	 * @param observer
	 *            the DataSetObserver
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister DataSetObserver
	 * 
	 * @param observer
	 *            the DataSetObserver
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
