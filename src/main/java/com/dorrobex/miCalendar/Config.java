/*
 * Reads the open call's parameters into public fields, with a default for each absent one. Only
 * customTitleH is turned into pixels here, and only the two custom colours into colour ints. The
 * other colour and path strings stay raw for later parsing. Special dates come from
 * "year-month-day" strings, and each bad entry is dropped on its own.
 */
package com.dorrobex.miCalendar;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * open 的参数. rect 以 dp 计; bg, dateSelectBg 和 todayBg 可以是颜色或图片路径
 */
public class Config {

	public int x;
	public int y;
	public int w;
	public int h;
	public String fixedOn;
	public boolean fixed;
	public String bg;
	public String dateColor;
	public int dateSize;
	public String dateSelectColor;
	public String dateSelectBg;
	public String todayColor;
	public String todayBg;
	public String titleColor;
	public int titleSize;
	public int customTitleH;
	public int customBgColor;
	public int customTitleColor;
	public int customTitleSize;
	public int radius;
	public boolean isLunarCalendar;
	public boolean scrollEnabled;
	public boolean isToday;
	public ArrayList<SpecialDate> specialDates = new ArrayList<SpecialDate>();

	public Config(UZModuleContext context) {
		JSONObject rect = context.optJSONObject("rect");
		// A missing rect falls back to the 320 by 320 default at 0, 0.
		if (rect == null) {
			rect = new JSONObject();
		}
		x = rect.optInt("x", 0);
		y = rect.optInt("y", 0);
		w = rect.optInt("w", 320);
		h = rect.optInt("h", 320);
		fixedOn = context.optString("fixedOn");
		fixed = context.optBoolean("fixed", true);
		bg = context.optString("bg", "#ffffff");
		dateColor = context.optString("dateColor", "#333333");
		dateSize = context.optInt("dateSize", 14);
		dateSelectColor = context.optString("dateSelectColor", "#ffffff");
		dateSelectBg = context.optString("dateSelectBg", "#ff8c00");
		todayColor = context.optString("todayColor", "#ffffff");
		todayBg = context.optString("todayBg", "#4a90e2");
		titleColor = context.optString("titleColor", "#999999");
		titleSize = context.optInt("titleSize", 12);
		// The dp value is converted once here, while the other sizes stay in the caller's units.
		customTitleH = UZUtility.dipToPix(context.optInt("customTitleH", 40));
		customBgColor = UZUtility.parseCssColor(context.optString("customBgColor", "#ffffff"));
		customTitleColor = UZUtility.parseCssColor(context.optString("customTitleColor",
				"#333333"));
		customTitleSize = context.optInt("customTitleSize", 16);
		radius = context.optInt("radius", 0);
		isLunarCalendar = context.optBoolean("isLunarCalendar", true);
		scrollEnabled = context.optBoolean("scrollEnabled", true);
		isToday = context.optBoolean("isToday", false);
		JSONArray dates = context.optJSONArray("specialDates");
		for (int i = 0; dates != null && i < dates.length(); i++) {
			// An entry that is not an object, or whose date is not three numbers, is skipped.
			try {
				JSONObject obj = dates.getJSONObject(i);
				SpecialDate specialDate = new SpecialDate();
				specialDate.badge = obj.optString("badge");
				specialDate.date = obj.optString("date");
				// parseInt drops leading zeros, so "2026-05-01" gives 2026, 5 and 1. Fewer than
				// three fields throws on the index and is caught below.
				String[] fields = specialDate.date.split("-");
				specialDate.year = Integer.parseInt(fields[0]);
				specialDate.month = Integer.parseInt(fields[1]);
				specialDate.day = Integer.parseInt(fields[2]);
				specialDates.add(specialDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 特殊日期, 按年月日比较
	 */
	public static class SpecialDate {
		public int year;
		public int month;
		public int day;
		public String date;
		public String badge;

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof SpecialDate)) {
				return false;
			}
			SpecialDate other = (SpecialDate) o;
			return year == other.year && month == other.month && day == other.day;
		}

		@Override
		public int hashCode() {
			// Built from the same three fields as equals, for example 2026-05-01 gives (24312 + 5)
			// * 31 + 1 = 753828.
			return (year * 12 + month) * 31 + day;
		}
	}
}
