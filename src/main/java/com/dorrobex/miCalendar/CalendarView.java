/*
 * Lays out a month's cells as a fixed grid seven columns wide. The constructor asks the adapter
 * for one view per bean, in order, so child index and list index match. It wires each view's click
 * to single selection plus the current item listener. Measuring and layout rely on each child's
 * layout params holding its exact pixel size.
 */
package com.dorrobex.miCalendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One month page: the adapter's 42 cells in six rows of seven, child i showing bean i.
 */
public class CalendarView extends ViewGroup {

	private List<CalendarBean> datas;
	private OnItemClickListener onItemClickListener;

	public CalendarView(Context context, List<CalendarBean> datas, CalendarAdapter adapter) {
		super(context);
		this.datas = datas;
		for (int i = 0; i < datas.size(); i++) {
			final int position = i;
			View itemView = adapter.getView(null, this, datas.get(i));
			itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clearing every other child leaves only the clicked cell selected on this
					// page.
					for (int j = 0; j < getChildCount(); j++) {
						getChildAt(j).setSelected(getChildAt(j) == v);
					}
					// The field is read at click time, so a listener set after construction still
					// receives clicks.
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(CalendarView.this, v, position,
								CalendarView.this.datas.get(position));
					}
				}
			});
			addView(itemView);
		}
	}

	public List<CalendarBean> getDatas() {
		return datas;
	}

	public List<CalendarBean> getCalendarBeans() {
		return datas;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Layout-param width and height are used as exact sizes; the parent's spec does not
			// limit them.
			child.measure(MeasureSpec.makeMeasureSpec(child.getLayoutParams().width,
					MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
					child.getLayoutParams().height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// For example, child 10 goes to column 3 of row 1.
			int left = i % 7 * child.getMeasuredWidth();
			int top = i / 7 * child.getMeasuredHeight();
			child.layout(left, top, left + child.getMeasuredWidth(),
					top + child.getMeasuredHeight());
		}
	}

	public interface OnItemClickListener {
		void onItemClick(CalendarView calendarView, View itemView, int position,
				CalendarBean bean);
	}
}
