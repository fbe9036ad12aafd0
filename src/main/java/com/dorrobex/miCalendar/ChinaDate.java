/*
 * Turns a Gregorian date into Chinese lunar text with ICU's ChineseCalendar: the year as a
 * stem-branch pair, the month as a name with a leap marker, and the day in traditional counting.
 */
package com.dorrobex.miCalendar;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * 农历
 */
public class ChinaDate {

	private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
	private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八",
			"九", "十", "冬", "腊" };
	private static final String NUMBERS = "一二三四五六七八九";

	/**
	 * 干支年, 月和日, 如 丙午年正月初一
	 */
	public static String getChinaDateYear(int year, int month, int day) {
		ChineseCalendar lunar = toLunar(year, month, day);
		// Minus one turns ICU's cycle year, counted from 1, into an index; for example, cycle year
		// 43 gives 42 % 10 = 2 and 42 % 12 = 6.
		int cycleYear = lunar.get(ChineseCalendar.YEAR) - 1;
		return "" + GAN.charAt(cycleYear % 10) + ZHI.charAt(cycleYear % 12) + "年"
				+ monthName(lunar) + dayName(lunar.get(ChineseCalendar.DAY_OF_MONTH));
	}

	/**
	 * 格子里的农历: 初一那天是月名, 其余是日
	 */
	public static String getChinaDay(int year, int month, int day) {
		ChineseCalendar lunar = toLunar(year, month, day);
		int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
		return lunarDay == 1 ? monthName(lunar) : dayName(lunarDay);
	}

	private static ChineseCalendar toLunar(int year, int month, int day) {
		ChineseCalendar lunar = new ChineseCalendar();
		// Noon keeps the instant well inside the Gregorian day.
		lunar.setTime(new GregorianCalendar(year, month - 1, day, 12, 0).getTime());
		return lunar;
	}

	private static String monthName(ChineseCalendar lunar) {
		return (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "")
				+ MONTHS[lunar.get(ChineseCalendar.MONTH)] + "月";
	}

	private static String dayName(int day) {
		if (day % 10 == 0) {
			// Days 10, 20 and 30 become 初十, 二十 and 三十; otherwise the tens character leads, so 21
			// gives 廿 plus 一.
			return "初二三".charAt(day / 10 - 1) + "十";
		}
		return "" + "初十廿".charAt(day / 10) + NUMBERS.charAt(day % 10 - 1);
	}
}
