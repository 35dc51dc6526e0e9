/*
 * Empty TextWatcher: all three callbacks do nothing, so a subclass can override only the ones it
 * needs.
 */
package com.normelor.bingo.common;

import android.text.Editable;
import android.text.TextWatcher;

public class SimpleTextWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
		
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable charSequence) {
		
	}
}
