/*
 * Switches a frame between full height and one sixth of its current height, one row of a six-row
 * month, and reports each switch to the listener as 1 for folded and 0 for open.
 */
package com.dorrobex.miCalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the month pager and the week pager; folded it is one week row tall.
 */
public class CalendarLayout extends FrameLayout {

	private boolean isOpen = true;
	private OnCalendarStateChangeListener onCalendarStateChangeListener;

	public CalendarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isOpen() {
		return isOpen;
	}

	/**
	 * 折叠: 六行的月视图收成一行
	 */
	public void fold() {
		setState(false, getHeight() / 6, 1);
	}

	/**
	 * 展开
	 */
	public void open() {
		setState(true, LayoutParams.MATCH_PARENT, 0);
	}

	private void setState(boolean isOpen, int height, int state) {
		this.isOpen = isOpen;
		// Needs existing layout params, so the view must already sit in a parent; requestLayout
		// then applies the new height.
		getLayoutParams().height = height;
		requestLayout();
		if (onCalendarStateChangeListener != null) {
			onCalendarStateChangeListener.onCalendarChange(state);
		}
	}

	public void setOnCalendarStateChangeListener(OnCalendarStateChangeListener listener) {
		onCalendarStateChangeListener = listener;
	}

	public interface OnCalendarStateChangeListener {
		void onCalendarChange(int state);
	}
}
