/*
 * Callback for clicks on a child view, given its parent and position.
 */
package com.normelor.bingo.common;

import android.view.View;

public interface OnChildClickListener {
	/**
	 * item点击事件
	 */
	public void onItemClick(View parent, View v, int npos);

}
