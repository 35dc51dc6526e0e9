/*
 * Abstract AdapterView base that turns off setSelection by throwing UnsupportedOperationException.
 * It also keeps the raw width and height measure specs from the latest onMeasure pass, which
 * subclasses read back through two getters.
 */
package com.normelor.bingo.wdiget.cardView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

/**
 * card的 基本类
 */
abstract class CardAdapterView extends AdapterView {

	private int measuredWidth;
	private int measuredHeight;

	public CardAdapterView(Context context) {
		super(context);
	}

	public CardAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CardAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	//父类中选择item的方法 为了让子类不调用这个功能而采用抛出异常的方法实现
	@Override
	public void setSelection(int position) {
		throw new UnsupportedOperationException("Not supported");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Stores the packed MeasureSpec ints (mode plus size) as passed in, not the measured pixel
		// sizes.
		measuredWidth = widthMeasureSpec;
		measuredHeight = heightMeasureSpec;
	}

	public int getWidthMeasureSpec() {
		return measuredWidth;
	}

	public int getHeightMeasureSpec() {
		return measuredHeight;
	}
	
	
}
