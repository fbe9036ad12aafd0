package com.dorrobex.miCalendar;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes or rebinds the view of one month cell.
 */
public interface CalendarAdapter {

	/**
	 * CalendarView passes null as convertView, so each call must return a new view for bean.
	 */
	View getView(View convertView, ViewGroup parentView, CalendarBean bean);
}
