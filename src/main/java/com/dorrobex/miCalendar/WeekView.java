/*
 * Puts a week's cell views in one horizontal row. A click reports the clicked cell's index and the
 * bean at that index of the week list. Both lists must therefore share an order, and the week must
 * be no shorter than the views.
 */
package com.dorrobex.miCalendar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * One week row: child i is the week's day i.
 */
public class WeekView extends LinearLayout {

	private OnItemClickListener onItemClickListener;

	public WeekView(Context context, final List<CalendarBean> week, List<View> itemViews) {
		super(context);
		for (int i = 0; i < itemViews.size(); i++) {
			final int position = i;
			itemViews.get(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(WeekView.this, week.get(position),
								position);
					}
				}
			});
			addView(itemViews.get(i));
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(WeekView weekView, CalendarBean bean, int position);
	}
}
