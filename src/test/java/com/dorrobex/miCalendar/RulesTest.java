/*
 * Checks the plain rules without the module: the 42-cell month grid with its flags and year
 * rollover, lunar text for known dates, and Config's defaults and skipping of bad special-date
 * entries.
 */
package com.dorrobex.miCalendar;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private String cell(CalendarBean bean) {
		// Formats a cell as year-month-day/monthFlag, so a cell of the month after ends in /1.
		return bean.year + "-" + bean.month + "-" + bean.day + "/" + bean.monthFlag;
	}

	@Test
	public void monthGrid() {
		// 2026-02-01 is a Sunday: the grid starts on it, and its four weeks leave two for March
		List<CalendarBean> february = CalendarFactory.getMonthOfDayList(2026, 2);
		assertEquals(42, february.size());
		assertEquals("2026-2-1/0", cell(february.get(0)));
		assertEquals("2026-2-28/0 2026-3-1/1", cell(february.get(27)) + " " + cell(february.get(28)));
		// leap February 2024 starts on a Thursday
		List<CalendarBean> leap = CalendarFactory.getMonthOfDayList(2024, 2);
		// Four January cells lead, so the 1st is index 4 and the 29th is index 4 + 28 = 32.
		assertEquals("2024-1-28/-1 2024-2-1/0", cell(leap.get(0)) + " " + cell(leap.get(4)));
		assertEquals("2024-2-29/0 2024-3-1/1", cell(leap.get(32)) + " " + cell(leap.get(33)));
		// month 0 and month 13 roll over the year
		assertEquals("2025-12-1/0", cell(CalendarFactory.getMonthOfDayList(2026, 0).get(1)));
		// Month 13 is January 2027; the grid starts on the Sunday before, so index 1 is December
		// 28 and January 1 is index 5.
		assertEquals("2026-12-28/-1 2027-1-1/0", cell(CalendarFactory.getMonthOfDayList(2026, 13)
				.get(1)) + " " + cell(CalendarFactory.getMonthOfDayList(2026, 13).get(5)));
	}

	@Test
	public void lunarDates() {
		assertEquals("丙午年正月初一", ChinaDate.getChinaDateYear(2026, 2, 17));
		// 2025 has a leap sixth month from 07-25
		assertEquals("乙巳年闰六月初十", ChinaDate.getChinaDateYear(2025, 8, 3));
		assertEquals("闰六月", ChinaDate.getChinaDay(2025, 7, 25));
		// The 17th is lunar day 1 and shows the month name; 19 days on, March 8 is day 20 and
		// March 9 day 21.
		assertEquals("正月 二十 廿一", ChinaDate.getChinaDay(2026, 2, 17) + " "
				+ ChinaDate.getChinaDay(2026, 3, 8) + " " + ChinaDate.getChinaDay(2026, 3, 9));
	}

	@Test
	public void configDefaultsAndSpecialDates() throws Exception {
		Config config = new Config(new UZModuleContext("{}", null));
		assertEquals(320, config.w);
		assertEquals(true, config.isLunarCalendar && config.scrollEnabled && !config.isToday);
		assertEquals(Color.WHITE, config.customBgColor);
		// customTitleH passes through dipToPix, and 40 stays 40 at the test's default density.
		assertEquals(40, config.customTitleH);
		config = new Config(new UZModuleContext("{\"specialDates\":[\"bare\",{\"date\":\"2026-5\"},"
				+ "{\"date\":\"2026-05-01\",\"badge\":\"b.png\"}]}", null));
		// "bare" is not an object and "2026-5" has only two fields, so only the third entry is
		// kept.
		assertEquals(1, config.specialDates.size());
		assertEquals("2026-05-01 2026 5 1 b.png", config.specialDates.get(0).date + " "
				+ config.specialDates.get(0).year + " " + config.specialDates.get(0).month + " "
				+ config.specialDates.get(0).day + " " + config.specialDates.get(0).badge);
	}
}
