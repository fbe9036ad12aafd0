package com.dorrobex.miCalendar;

/**
 * 一个日期格子: 公历年月日, mothFlag (-1 上个月, 0 本月, 1 下个月) 和农历文字
 */
public class CalendarBean {

	public int year;
	public int moth;
	public int day;
	public int mothFlag;
	public String chinaDay;

	public CalendarBean(int year, int moth, int day) {
		this.year = year;
		this.moth = moth;
		this.day = day;
	}
}
