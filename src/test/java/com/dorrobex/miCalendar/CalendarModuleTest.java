/*
 * Drives the calendar module end to end through Host. Each test opens it with OPEN or its own
 * parameters, then calls module methods, taps and swipes. It checks the callbacks gathered in
 * results along with the title text, visibility, text colours and badges on screen. Dates follow
 * the real current date, so helpers find cells by day number within the shown month and use a test
 * day that is never today.
 */
package com.dorrobex.miCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

public class CalendarModuleTest extends Host {

	/**
	 * %1$s becomes this month as year-month, putting badges on the 10th and 20th. Green, red and
	 * blue tell plain, selected and today's cells apart by text colour.
	 */
	private static final String OPEN = "{\"rect\":{\"x\":0,\"y\":0,\"w\":320,\"h\":340},"
			+ "\"dateColor\":\"#00ff00\",\"dateSelectColor\":\"#ff0000\",\"todayColor\":\"#0000ff\","
			+ "\"specialDates\":[{\"date\":\"%1$s-10\",\"badge\":\"none.png\"},"
			+ "{\"date\":\"%1$s-20\",\"badge\":\"none.png\"}]}";
	private Calendar today = Calendar.getInstance();
	/**
	 * 15, or 16 when today is the 15th, so this cell never takes today's colour.
	 */
	private int day = today.get(Calendar.DAY_OF_MONTH) == 15 ? 16 : 15;

	private void call(String method, String params) throws Exception {
		step(new JSONObject().put("method", method).put("params", new JSONObject(params)));
	}

	private void open(String params) throws Exception {
		call("open", String.format(params, String.format("%tY-%<tm", today)));
	}

	private String month(int field, int add) {
		Calendar calendar = (Calendar) today.clone();
		calendar.add(field, add);
		// Matches the title format: year, then the unpadded month number.
		return String.format("%tY年%d月", calendar, calendar.get(Calendar.MONTH) + 1);
	}

	private String month(int add) {
		return month(Calendar.MONTH, add);
	}

	private String title() {
		return ((TextView) activity.findViewById(R.id.currentTitleTxt)).getText().toString();
	}

	private CalendarView page() {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.calendarDateView);
		for (int i = 0;; i++) {
			// Pages sit side by side, so the one whose left edge equals the scroll offset is the
			// page on screen.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return (CalendarView) pager.getChildAt(i);
			}
		}
	}

	private View cell(int day) {
		CalendarView page = page();
		for (int i = 0;; i++) {
			CalendarBean bean = page.getDatas().get(i);
			// monthFlag 0 skips the neighbouring months' cells, which can repeat a day number such
			// as 30.
			if (bean.monthFlag == 0 && bean.day == day) {
				return page.getChildAt(i);
			}
		}
	}

	private int color(View cell) {
		return ((TextView) cell.findViewById(R.id.text)).getCurrentTextColor();
	}

	private boolean badge(int day) {
		// A cell counts as badged when its specialDateImg drawable has a positive intrinsic width.
		return ((ImageView) cell(day).findViewById(R.id.specialDateImg)).getDrawable().getIntrinsicWidth() > 0;
	}

	private WeekView week() {
		ViewPager weekPager = (ViewPager) activity.findViewById(R.id.weekView);
		return ((WeekPagerAdapter) weekPager.getAdapter()).getWeekViews().get(
				weekPager.getCurrentItem());
	}

	private void tap(View view) throws Exception {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Taps the centre of the view in window pixels, the coordinates Host dispatches in.
		step(new JSONObject().put("tap", new JSONArray().put(at[0] + view.getWidth() / 2)
				.put(at[1] + view.getHeight() / 2)));
	}

	private void swipe() throws Exception {
		// Drags leftward across the month page, toward the next month.
		step(new JSONObject().put("swipe", new JSONArray("[280,300,40,300]")));
	}

	@Test
	public void openShowsThisMonth() throws Exception {
		open(OPEN);
		assertEquals("{\"eventType\":\"show\"}", results.get(0).toString());
		assertEquals(month(0), title());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.calendarDateView).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.weekView).getVisibility());
		assertEquals(42, page().getChildCount());
		// the last cell always belongs to the month after
		assertEquals(View.INVISIBLE, page().getChildAt(41).getVisibility());
		assertEquals(Color.BLUE, color(cell(today.get(Calendar.DAY_OF_MONTH))));
		assertEquals(Color.GREEN, color(cell(day)));
		assertFalse(((TextView) cell(day).findViewById(R.id.chinaText)).getText().length() == 0);
		assertTrue(badge(10) && !badge(day));
	}

	@Test
	public void tapSelectsDateInGridAndWeekRow() throws Exception {
		open(OPEN);
		tap(cell(day));
		// Result 0 is open's show event, so the click reply comes next.
		JSONObject click = results.get(1);
		assertEquals("click", click.getString("eventType"));
		assertEquals(String.format("%tY-%<tm-%02d", today, day), click.getString("date"));
		assertEquals(ChinaDate.getChinaDateYear(today.get(Calendar.YEAR),
				today.get(Calendar.MONTH) + 1, day), click.getString("chinaDate"));
		assertEquals(Color.RED, color(cell(day)));
		// A neighbour that is not today must stay green: day - 1, or day - 2 when day - 1 is
		// today.
		assertEquals(Color.GREEN, color(cell(today.get(Calendar.DAY_OF_MONTH) == day - 1 ? day - 2
				: day - 1)));
		// The week row's child at the grid column, index modulo 7, must show the same day and
		// selection.
		View weekCell = week().getChildAt(page().indexOfChild(cell(day)) % 7);
		assertEquals(day + "", ((TextView) weekCell.findViewById(R.id.text)).getText());
		assertEquals(Color.RED, color(weekCell));
	}

	@Test
	public void swipeTurnsMonthUnlessScrollDisabled() throws Exception {
		open(OPEN);
		swipe();
		assertEquals(month(1), title());
		// start() builds a fresh activity and module, so the second open has only its own
		// parameters.
		start();
		open("{\"scrollEnabled\":false,\"isLunarCalendar\":false}");
		swipe();
		assertEquals(month(0), title());
		assertEquals("", ((TextView) cell(day).findViewById(R.id.chinaText)).getText());
	}

	@Test
	public void toggleFoldsAndOpensAndWeekRowTaps() throws Exception {
		open(OPEN);
		call("toggle", "{}");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.weekView).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.calendarDateView).getVisibility());
		View weekCell = week().getChildAt(3);
		tap(weekCell);
		// child 3 is this week's Wednesday
		assertEquals(month(Calendar.DAY_OF_MONTH, 4 - today.get(Calendar.DAY_OF_WEEK)), title());
		assertEquals(Color.RED, color(weekCell));
		assertEquals(Color.GREEN, color(week().getChildAt(4)));
		call("toggle", "{}");
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.weekView).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.calendarDateView).getVisibility());
	}

	@Test
	public void specialDatesAreReplacedAndCancelled() throws Exception {
		open(OPEN);
		// a bare string and a date of two numbers are skipped, not the whole call
		call("setSpecialDates", String.format("{\"specialDates\":[\"bare\",{\"date\":\"%1$tY-%1$tm\"},"
				+ "{\"date\":\"%1$tY-%1$tm-%2$d\",\"badge\":\"none.png\"},{\"date\":\"%1$tY-%1$tm-20\"}]}",
				today, day));
		// The new list replaces OPEN's, so day 10 loses its badge.
		assertTrue(badge(day) && badge(20) && !badge(10));
		call("cancelSpecialDates", String.format("{\"specialDates\":[\"%tY-%<tm-%d\",\"nothing\"]}",
				today, day));
		// Only the listed date is cancelled; the unparsable entry changes nothing.
		assertTrue(!badge(day) && badge(20));
	}

	@Test
	public void setDateMovesAndSelectsOrRefusesBadDate() throws Exception {
		open(OPEN);
		Calendar date = (Calendar) today.clone();
		date.add(Calendar.MONTH, 3);
		call("setDate", String.format("{\"date\":\"%tY-%<tm-%d\"}", date, day));
		assertEquals("{\"status\":true}", results.get(1).toString());
		assertEquals(month(3), title());
		assertEquals(Color.RED, color(cell(day)));
		call("setDate", "{\"date\":\"\"}");
		call("setDate", "{\"date\":\"2026-13-45\"}");
		// An empty date and an out-of-range one each reply false and leave the page where it was.
		assertEquals("{\"status\":false}", results.get(2).toString());
		assertEquals("{\"status\":false}", results.get(3).toString());
		assertEquals(month(3), title());
	}

	@Test
	public void nextAndPrevMonthReplyTheMonthMovedTo() throws Exception {
		open(OPEN);
		call("nextMonth", "{}");
		call("nextMonth", "{}");
		call("prevMonth", "{}");
		Calendar next = (Calendar) today.clone();
		next.add(Calendar.MONTH, 1);
		// Results 1 to 3 answer the three calls; the last, after two steps forward and one back,
		// names next month.
		assertEquals(next.get(Calendar.MONTH) + 1, results.get(3).getInt("month"));
		assertEquals(next.get(Calendar.YEAR), results.get(3).getInt("year"));
		assertEquals(month(1), title());
	}

	@Test
	public void showHideAndClose() throws Exception {
		open(OPEN);
		View view = (View) activity.findViewById(R.id.currentTitleTxt).getParent();
		call("hide", "{}");
		assertEquals(View.GONE, view.getVisibility());
		call("show", "{}");
		assertEquals(View.VISIBLE, view.getVisibility());
		call("nextMonth", "{}");
		call("close", "{}");
		assertNull(view.getParent());
		call("hide", "{}");
		call("nextMonth", "{}");
		assertEquals(View.VISIBLE, view.getVisibility());
		// Only the show event and the first nextMonth reply arrive; the calls after close give no
		// callback.
		assertEquals(2, results.size());
		// opened again, setDate counts from this month, not from the closed calendar's page
		open(OPEN);
		call("setDate", String.format("{\"date\":\"%tY-%<tm-%d\"}", today, day));
		assertEquals(today.get(Calendar.MONTH) + 1, page().getDatas().get(10).month);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void openSizesInDp() throws Exception {
		open("{\"rect\":{\"x\":10,\"y\":20,\"w\":300,\"h\":300}}");
		View view = (View) activity.findViewById(R.id.currentTitleTxt).getParent();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// xhdpi doubles dp: 300 becomes 600, and the offsets 10 and 20 become 20 and 40.
		assertEquals(600, params.width);
		assertEquals(600, params.height);
		assertEquals(20, params.leftMargin);
		assertEquals(40, params.topMargin);
		assertEquals(600 - 56 - 80, page().getHeight());
		// Seven cells share 600 pixels by integer division, 85 each.
		assertEquals(600 / 7, page().getChildAt(0).getWidth());
	}
}
