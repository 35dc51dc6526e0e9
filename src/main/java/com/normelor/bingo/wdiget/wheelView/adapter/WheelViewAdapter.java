package com.normelor.bingo.wdiget.wheelView.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter.
 */
public interface WheelViewAdapter {

	/** 
	 * Returns items count in wheel adapter
	 * @return the items count
	 */
	int getItemsCount();
	
	/**
	 * Get a View that displays the specified position in the data set and set the view so that it
	 * can be recycled by setting recycle.
	 * @param index the item index
	 * @param convertView the old view to reuse if possible. Null if recycle object not found
	 * @param parent the parent that this view will eventually be attached to
	 * @return the wheel item View.
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Get a View that displays is empty for an item before it or after
     */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * @param observer the object that gets notified when the data set changes.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this adapter via
	 * registerDataSetObserver
	 * @param observer the object to unregister
	 * @see #registerDataSetObserver
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
