/*
 * Callback for a click that also carries the clicked item's position.
 */
package com.normelor.bingo.common;

import android.view.View;

public interface OnPositionClickListener {
	public void onClick(View v, int position);
}
