package com.dorrobex.miCalendar;

/**
 * 一个日期格子: 公历年月日, monthFlag (-1 上个月, 0 本月, 1 下个月) 和农历文字
 */
public class CalendarBean {

	public int year;
	public int month;
	public int day;
	public int monthFlag;
	public String chinaDay;

	/**
	 * The constructor leaves monthFlag 0 and chinaDay null; CalendarFactory sets both.
	 */
	public CalendarBean(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}
}
