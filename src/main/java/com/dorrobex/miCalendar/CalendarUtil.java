/*
 * Splits a date into year, month counted from 1 and day, adding one to Calendar's month counted
 * from 0.
 */
package com.dorrobex.miCalendar;

import java.util.Calendar;
import java.util.Date;

public class CalendarUtil {

	/**
	 * 返回 {年, 月 (1 到 12), 日}
	 */
	public static int[] getYMD(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return new int[] { calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH) };
	}
}
