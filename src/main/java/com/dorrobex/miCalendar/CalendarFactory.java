package com.dorrobex.miCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarFactory {

	/**
	 * The 42 cells, six weeks from the Sunday on or before the 1st, that show the month. Month 0
	 * and month 13 roll into the year before and after.
	 */
	public static List<CalendarBean> getMonthOfDayList(int year, int month) {
		Calendar calendar = new GregorianCalendar(year, month - 1, 1);
		// Months are counted from year 0 so that the sign of a difference gives monthFlag, across
		// year ends too.
		int shownMonth = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
		// This steps back to the Sunday on or before the 1st. A Thursday 1st (5) moves SUNDAY (1)
		// - 5 = -4 days.
		calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
		List<CalendarBean> list = new ArrayList<CalendarBean>();
		for (int i = 0; i < 42; i++) {
			CalendarBean bean = new CalendarBean(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
			// With January 2027 shown, a cell in December 2026 gives -1.
			bean.monthFlag = Integer.signum(bean.year * 12 + bean.month - 1 - shownMonth);
			bean.chinaDay = ChinaDate.getChinaDay(bean.year, bean.month, bean.day);
			list.add(bean);
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}
}
