/*
 * Pages through months in a ViewPager of MIDDLE * 2 pages. Each month's CalendarView is built on
 * demand from CalendarFactory's 42-cell list and cached by page position until the pager destroys
 * it. setAdapter must come first: it stores the cell adapter, captures today's year and month,
 * which every page offset counts from, and jumps to the middle page without animation. The
 * item-click listener reaches cached pages and every page built later. The page-selected listener
 * gets the new page with its eleventh cell and bean.
 */
package com.dorrobex.miCalendar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;
import java.util.List;

/**
 * The month pager: page MIDDLE shows today's month, page MIDDLE + n the month n months on.
 */
public class CalendarDateView extends ViewPager {

	/**
	 * With 1200 pages on either side of today's month, paging reaches 100 years back and forward.
	 */
	private static final int MIDDLE = 1200;
	/**
	 * Built pages keyed by pager position; destroyItem drops an entry, so a page coming back into
	 * range is rebuilt.
	 */
	private SparseArray<CalendarView> views = new SparseArray<CalendarView>();
	private CalendarAdapter adapter;
	private int[] today;
	private CalendarView.OnItemClickListener onItemClickListener;
	private OnPageSelectedListener onPageSelectedListener;
	/**
	 * Read only when a page is built, so pages already cached keep the lunar text they were built
	 * with.
	 */
	private boolean lunar = true;
	private boolean scrollEnable = true;

	public CalendarDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageChangeListener(new SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (onPageSelectedListener != null) {
					// A grid has at most six cells before the 1st, so index 10 is at least day 5
					// of the page's month.
					CalendarView calendarView = getCalendarView(position);
					// 第 11 个格子位于该页所显示的月份内
					onPageSelectedListener.onPageSelected(calendarView,
							calendarView.getChildAt(10), position,
							calendarView.getDatas().get(10));
				}
			}
		});
	}

	public void setAdapter(CalendarAdapter adapter) {
		this.adapter = adapter;
		today = CalendarUtil.getYMD(new Date());
		setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return MIDDLE * 2;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				CalendarView calendarView = getCalendarView(position);
				container.addView(calendarView);
				return calendarView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
				views.remove(position);
			}
		});
		setCurrentItem(MIDDLE, false);
	}

	// The page is made here when ViewPager selects it before it has laid it out.
	private CalendarView getCalendarView(int position) {
		CalendarView calendarView = views.get(position);
		if (calendarView == null) {
			// The page offset becomes a month offset that may fall outside 1 to 12, and the
			// lenient GregorianCalendar in CalendarFactory rolls it over. For example, today in
			// March with position 1190 asks for month -7, which is May of the year before.
			List<CalendarBean> beans = CalendarFactory.getMonthOfDayList(today[0], today[1]
					+ position - MIDDLE);
			// The !lunar test sits in the loop condition, so with lunar on the loop never runs and
			// the lunar text is kept.
			for (int i = 0; !lunar && i < beans.size(); i++) {
				beans.get(i).chinaDay = "";
			}
			calendarView = new CalendarView(getContext(), beans, adapter);
			calendarView.setOnItemClickListener(onItemClickListener);
			views.put(position, calendarView);
		}
		return calendarView;
	}

	public void setOnItemClickListener(CalendarView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		for (int i = 0; i < views.size(); i++) {
			views.valueAt(i).setOnItemClickListener(onItemClickListener);
		}
	}

	public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
		this.onPageSelectedListener = onPageSelectedListener;
	}

	public void setLunar(boolean lunar) {
		this.lunar = lunar;
	}

	public void setScrollEnable(boolean scrollEnable) {
		this.scrollEnable = scrollEnable;
	}

	public void setNextMonth() {
		setCurrentItem(getCurrentItem() + 1);
	}

	public void setPrevMonth() {
		setCurrentItem(getCurrentItem() - 1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With scrolling off, no drag pages, while setNextMonth and setPrevMonth still move the
		// pager.
		return scrollEnable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollEnable && super.onTouchEvent(ev);
	}

	public interface OnPageSelectedListener {
		void onPageSelected(CalendarView calendarView, View dateItemView, int position,
				CalendarBean bean);
	}
}
