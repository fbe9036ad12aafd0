/*
 * Builds a month calendar with a collapsible week strip in the current window and exposes it to
 * script through the jsmethod_ entry points. jsmethod_open reads a Config, inflates the layout,
 * fills a month grid (CalendarDateView) and a week ViewPager, and wires their click and page
 * listeners. A CalendarLayout state change shows one of the two views and hides the other. Config,
 * the current page and the current year and month live in fields that every later call reads, so
 * open must come first; while the calendar is closed, mCalendarLayout is null. Clicks and the
 * first show are reported to script through callback as JSON carrying eventType and, for clicks,
 * the date and its lunar form.
 */
package com.dorrobex.miCalendar;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance keeps the view tree and the Config between script calls, so its fields carry state
 * from open through to close.
 */
public class CalendarModule extends UZModule {

	/**
	 * Tag used for every Log.i call below.
	 */
	public static String TAG = "LYH";
	/**
	 * Created the first time setDate runs and reused after that.
	 */
	private SimpleDateFormat mFormatter;
	private CalendarDateView calendarDateView;
	private ViewPager weekPager;
	private CalendarLayout calendarContainerLayout;
	private View mCalendarLayout;
	/**
	 * Pixel height left for the six date rows once 28dp and the title height are taken off.
	 * customTitleH is subtracted without conversion, so it is treated as pixels. With a density of
	 * 1, h = 300 and a 40px title, this gives 300 - 28 - 40 = 232, and each row is 232 / 6 = 38px.
	 */
	private int mViewPagerHeight;
	/**
	 * Pixel width of the calendar; each cell is one seventh of it.
	 */
	private int mViewPagerWidth;
	/**
	 * Set to the current time at open and again each time a cell is bound or a selection is drawn.
	 */
	private Date mDate;
	private Config mConfig;
	private TextView currentTitleTxt = null;
	/**
	 * When false, getView and setSelected skip the today highlight. setSelected is the only method
	 * here that changes it, and it only sets it to false.
	 */
	private boolean showToday = true;
	/**
	 * Month page last passed to onPageSelected. It is null until the first page is selected and
	 * again after close, and setDate uses it to decide where to count months from.
	 */
	private CalendarView curCalendarView;
	/**
	 * Year and month of the page on screen. onPageSelected keeps them current, and nextMonth and
	 * prevMonth return them.
	 */
	private int curYear;
	private int curMonth;

	public CalendarModule(UZWebView webView) {
		super(webView);
	}

	public void jsmethod_open(final UZModuleContext uzContext) {
		// A second open replaces the calendar that is showing.
		jsmethod_close(uzContext);
		mConfig = new Config(uzContext);
		mViewPagerWidth = UZUtility.dipToPix(mConfig.w);
		// The full height, in pixels, minus the 28dp band and the title height; see the field
		// above for a worked number.
		mViewPagerHeight = UZUtility.dipToPix(mConfig.h)
				- UZUtility.dipToPix(28) - mConfig.customTitleH;
		int layoutId = UZResourcesIDFinder.getResLayoutID("micalendar_main_layout");
		mCalendarLayout = View.inflate(context(), layoutId, null);
		int weekViewId = UZResourcesIDFinder.getResIdID("weekView");
		weekPager = (ViewPager) mCalendarLayout.findViewById(weekViewId);
		FrameLayout.LayoutParams viewLayoutParam = (FrameLayout.LayoutParams) weekPager
				.getLayoutParams();
		// The week strip is exactly one row high.
		viewLayoutParam.height = mViewPagerHeight / 6;
		int currentTitleTxtId = UZResourcesIDFinder
				.getResIdID("currentTitleTxt");
		currentTitleTxt = (TextView) mCalendarLayout
				.findViewById(currentTitleTxtId);
		mDate = new Date();
		// Indices 0, 1 and 2 are used as year, month and day here and in every later getYMD call.
		int[] date = CalendarUtil.getYMD(mDate);
		currentTitleTxt.setText(date[0] + "年" + date[1] + "月");
		curYear = date[0];
		curMonth = date[1];
		// Weeks are cut from last, this and next month, so the strip can scroll past both month
		// edges.
		List<List<CalendarBean>> beanList = generateWeekdays(date[0], date[1],
				date[2]);
		final WeekPagerAdapter weekPageAdapter = new WeekPagerAdapter(
				context(), uzContext, beanList, mViewPagerWidth, mConfig);
		weekPager.setAdapter(weekPageAdapter);
		// Week holding today; when it is not found (-1) the pager stays on its first page.
		int viewPagerPosition = indexOfBeanList(beanList, date[0], date[1],
				date[2]);
		if (viewPagerPosition >= 0) {
			weekPager.setCurrentItem(viewPagerPosition, false);
		}
		// A tap in the week strip resets every cell of that week to the plain style and then
		// highlights the tapped one.
		weekPageAdapter
				.setOnItemClickListener(new WeekView.OnItemClickListener() {

					@Override
					public void onItemClick(WeekView weekView,
							CalendarBean bean, int position) {
						currentTitleTxt
								.setText(bean.year + "年" + bean.month + "月");
						resetWeekview(uzContext, weekView, mConfig);
						setWeekViewSelect(uzContext, weekView, position, mConfig);
					}
				});
		int calendarContainerLayoutId = UZResourcesIDFinder
				.getResIdID("calendarLayout");
		calendarContainerLayout = (CalendarLayout) mCalendarLayout
				.findViewById(calendarContainerLayoutId);
		LinearLayout.LayoutParams titleParam = (LinearLayout.LayoutParams) currentTitleTxt
				.getLayoutParams();
		titleParam.height = mConfig.customTitleH;
		currentTitleTxt.setLayoutParams(titleParam);
		currentTitleTxt.setBackgroundColor(mConfig.customBgColor);
		currentTitleTxt.setTextColor(mConfig.customTitleColor);
		currentTitleTxt.setTextSize(mConfig.customTitleSize);
		String titleListId = "list";
		int titleListViewId = UZResourcesIDFinder.getResIdID(titleListId);
		mCalendarLayout.findViewById(titleListViewId);
		// Colours and sizes the weekday header cells from titleColor and titleSize.
		setTitles((ViewGroup) mCalendarLayout, mConfig);
		mCalendarLayout.setBackgroundColor(UZUtility
				.parseCssColor(mConfig.bg));
		String calendarId = "calendarDateView";
		int calendarViewId = UZResourcesIDFinder.getResIdID(calendarId);
		calendarDateView = (CalendarDateView) mCalendarLayout
				.findViewById(calendarViewId);
		// Lunar mode is set before initView attaches the adapter that binds the cells.
		calendarDateView.setLunar(mConfig.isLunarCalendar);
		initView(calendarDateView, uzContext, mConfig);
		// The state switches which view is shown. Both views stay in the layout; each is only made
		// invisible in turn, so their sizes are kept.
		calendarContainerLayout
				.setOnCalendarStateChangeListener(new CalendarLayout.OnCalendarStateChangeListener() {

					@Override
					public void onCalendarChange(int state) {
						// 1: 折叠, 显示周视图
						if (state == 1) {
							calendarDateView.setVisibility(View.INVISIBLE);
							weekPager.setVisibility(View.VISIBLE);
						}
						// 0: 展开, 显示月视图
						if (state == 0) {
							calendarDateView.setVisibility(View.VISIBLE);
							weekPager.setVisibility(View.INVISIBLE);
						}

					}
				});
		// w, h, x and y are given in dp and converted here to pixel size and margins.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UZUtility.dipToPix(mConfig.w),
				UZUtility.dipToPix(mConfig.h));
		params.leftMargin = UZUtility.dipToPix(mConfig.x);
		params.topMargin = UZUtility.dipToPix(mConfig.y);
		calendarDateView.setScrollEnable(mConfig.scrollEnabled);
		// fixedOn and fixed are passed through to UZModule to choose where the view is attached
		// and whether it scrolls with the page.
		insertViewToCurWindow(mCalendarLayout, params, mConfig.fixedOn,
				mConfig.fixed);
		// Tells script the calendar is shown. Passing a null bean leaves out the date fields.
		callback(uzContext, "show", null);
	}

	/**
	 * Highlights one cell of a week view. A null view or an index outside its children does
	 * nothing. dateSelectBg is tried first as a local image path; when no bitmap loads, the same
	 * string is parsed as a CSS colour.
	 */
	public void setWeekViewSelect(UZModuleContext uzContext, WeekView weekView, int selectPosition, Config mConfig){
		if(weekView == null){
			return;
		}
		if(selectPosition<0 || selectPosition>=weekView.getChildCount()){
			return;
		}
		View itemView = weekView.getChildAt(selectPosition);
		TextView chinaText = (TextView)itemView.findViewById(UZResourcesIDFinder.getResIdID("chinaText"));
		TextView dateText = (TextView)itemView.findViewById(UZResourcesIDFinder.getResIdID("text"));
		dateText.setTextColor(UZUtility.parseCssColor(mConfig.dateSelectColor));
		chinaText.setTextColor(UZUtility.parseCssColor(mConfig.dateSelectColor));
		Bitmap bg = UZUtility.getLocalImage(uzContext.makeRealPath(mConfig.dateSelectBg));
		if(bg != null){
			itemView.setBackgroundDrawable(new BitmapDrawable(bg));
		}else{
			itemView.setBackgroundColor(UZUtility.parseCssColor(mConfig.dateSelectBg));
		}
	}
	
	/**
	 * Returns every cell of a week view to dateColor and dateSize. The cell background comes from
	 * Config.bg, used as an image when it loads and as a colour otherwise.
	 */
	public void resetWeekview(UZModuleContext uzContext, WeekView weekView, Config mConfig){
		for (int i = 0; i < weekView.getChildCount(); i++) {
			View itemView = weekView.getChildAt(i);
			TextView chinaText = (TextView)itemView.findViewById(UZResourcesIDFinder.getResIdID("chinaText"));
			TextView dateText = (TextView)itemView.findViewById(UZResourcesIDFinder.getResIdID("text"));
			dateText.setTextColor(UZUtility.parseCssColor(mConfig.dateColor));
			dateText.setTextSize(mConfig.dateSize);
			chinaText.setTextColor(UZUtility.parseCssColor(mConfig.dateColor));
			chinaText.setTextSize(mConfig.dateSize);
			Bitmap bg = UZUtility.getLocalImage(uzContext.makeRealPath(mConfig.bg));
			if(bg != null){
				itemView.setBackgroundDrawable(new BitmapDrawable(bg));
			}else{
				itemView.setBackgroundColor(UZUtility.parseCssColor(mConfig.bg));
			}
		}
	}
	
	/**
	 * Every child of weekLayout is cast to TextView, so that layout must hold only text views.
	 */
	public void setTitles(ViewGroup view, Config mConfig) {
		int listId = UZResourcesIDFinder.getResIdID("weekLayout");
		LinearLayout rootLayout = (LinearLayout) view.findViewById(listId);
		int color = UZUtility.parseCssColor(mConfig.titleColor);
		int size = mConfig.titleSize;
		for (int i = 0; i < rootLayout.getChildCount(); i++) {
			View child = rootLayout.getChildAt(i);
			TextView txtView = (TextView) child;
			txtView.setTextColor(color);
			txtView.setTextSize(size);
		}
	}

	/**
	 * Gives the month grid its cell binder, its click handler and its page-change handler. All
	 * three read the shared mConfig.
	 */
	public void initView(CalendarDateView calendarDateView,
			final UZModuleContext context, final Config config) {

		calendarDateView.setAdapter(new CalendarAdapter() {

			@Override
			public View getView(View convertView, ViewGroup parentView,
					CalendarBean bean) {
				// Recycled cells are reused, so every field set below must be set on every bind,
				// or an old value stays.
				if (convertView == null) {
					int layoutId = UZResourcesIDFinder
							.getResLayoutID("item_xiaomi");
					convertView = View.inflate(context(), layoutId, null);
				}
				// Each cell takes one seventh of the width and one sixth of the row area. For
				// example, 350px wide gives cells 50px wide.
				ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(mViewPagerWidth / 7,
						mViewPagerHeight / 6);
				TextView chinaText = (TextView) convertView
						.findViewById(UZResourcesIDFinder
								.getResIdID("chinaText"));
				TextView text = (TextView) convertView
						.findViewById(UZResourcesIDFinder.getResIdID("text"));
				// Cells with a non-zero monthFlag belong to a neighbouring month. They are hidden,
				// not removed, so the grid keeps seven columns.
				if (bean.monthFlag != 0) {
					text.setVisibility(View.INVISIBLE);
					chinaText.setVisibility(View.INVISIBLE);
					convertView.setVisibility(View.INVISIBLE);
				} else {
					text.setVisibility(View.VISIBLE);
					chinaText.setVisibility(View.VISIBLE);
					convertView.setVisibility(View.VISIBLE);
				}
				convertView.setLayoutParams(param);
				text.setTextColor(UZUtility.parseCssColor(mConfig.dateColor));
				text.setTextSize(mConfig.dateSize);
				text.setText(bean.day + "");
				chinaText.setText(bean.chinaDay);
				chinaText.setTextColor(UZUtility
						.parseCssColor(mConfig.dateColor));
				int specialImgId = UZResourcesIDFinder
						.getResIdID("specialDateImg");
				ImageView specialImg = (ImageView) convertView
						.findViewById(specialImgId);

				// Cleared before the loop so a recycled cell does not keep a badge from another
				// date.
				specialImg.setImageBitmap(null);
				// Every matching entry sets the image, so if a date appears twice, the later
				// entry's badge is shown.
				for (int i = 0; i < mConfig.specialDates.size(); i++) {
					Config.SpecialDate specialDate = mConfig.specialDates
							.get(i);
					if (specialDate.year == bean.year
							&& specialDate.month == bean.month
							&& specialDate.day == bean.day) {
						Bitmap specialBitmap = UZUtility
								.getLocalImage(context.makeRealPath(specialDate.badge));
						if (specialBitmap != null) {
							specialImg.setImageBitmap(specialBitmap);
						} else {
                            // Built-in badge used when the configured badge path gives no bitmap.
                            int drawableId = UZResourcesIDFinder.getResDrawableID("micalender_calendar_special_default_badge");
							specialImg.setImageResource(drawableId);
						}
					}
				}

				// Today is read from the clock on each bind, and mDate is overwritten as a side
				// effect.
				int[] _date = CalendarUtil.getYMD(mDate = new Date());
				if (showToday && (_date[0] == bean.year)
						&& (_date[1] == bean.month) && (_date[2] == bean.day)) {
					Bitmap specialBitmap = UZUtility
							.getLocalImage(context.makeRealPath(mConfig.todayBg));
					if (specialBitmap != null) {
						convertView.setBackgroundDrawable(new BitmapDrawable(
								specialBitmap));
					} else {
						// RoundRectShape takes eight values, one x and y radius pair per corner,
						// so all four corners get the same radius.
						float[] Radius = { mConfig.radius, mConfig.radius,
								mConfig.radius, mConfig.radius, mConfig.radius,
								mConfig.radius, mConfig.radius, mConfig.radius };
						RoundRectShape mRound = new RoundRectShape(Radius,
								null, null);
						ShapeDrawable diaBG = new ShapeDrawable(mRound);
						diaBG.getPaint().setColor(
								UZUtility.parseCssColor(mConfig.todayBg));
						diaBG.getPaint().setStyle(Paint.Style.FILL);
						convertView.setBackgroundDrawable(diaBG);
					}
					text.setTextColor(UZUtility
							.parseCssColor(mConfig.todayColor));
					chinaText.setTextColor(UZUtility
							.parseCssColor(mConfig.todayColor));
				}
				return convertView;
			}
		});

		// A tap on a month cell restyles the grid, reports the date, and rebuilds the week strip
		// around that date.
		calendarDateView
				.setOnItemClickListener(new CalendarView.OnItemClickListener() {
					@Override
					public void onItemClick(CalendarView calendarView,
							View itemView, int position, CalendarBean bean) {
						setSelected(context, calendarView, mConfig, null);
						currentTitleTxt.setText(bean.year + "年" + bean.month
								+ "月");
						callback(context, "click", bean);
						// A fresh adapter replaces the old one, so its click listener has to be
						// attached again.
						List<List<CalendarBean>> beanList = generateWeekdays(
								bean.year, bean.month, bean.day);
						final WeekPagerAdapter weekPageAdapter = new WeekPagerAdapter(
								context(), context, beanList, mViewPagerWidth,
								mConfig);
						weekPager.setAdapter(weekPageAdapter);
						weekPageAdapter
								.setOnItemClickListener(new WeekView.OnItemClickListener() {

									@Override
									public void onItemClick(
											WeekView weekView, CalendarBean bean,
											int position) {
										currentTitleTxt.setText(bean.year + "年"
												+ bean.month + "月");
										resetWeekview(context, weekView, mConfig);
										setWeekViewSelect(context, weekView, position, mConfig);
									}
								});
						int viewPagerPosition = indexOfBeanList(beanList,
								bean.year, bean.month, bean.day);
						if (viewPagerPosition >= 0) {
							weekPager.setCurrentItem(viewPagerPosition, false);
						}
						// After 100 ms on the main looper, the week view at the pager's current
						// item is fetched. The tapped position modulo 7 is used as its column. For
						// example, grid position 16 becomes column 2.
						Handler handler = new Handler(Looper.getMainLooper());
						handler.postDelayed(new Runnable() {
							public void run() {
								WeekView weekView = weekPageAdapter.getWeekViews().get(weekPager.getCurrentItem());
								setWeekViewSelect(context, weekView, position%7, mConfig);
							}
						}, 100);
					}
				});

		// Each page change records the page and its month for setDate, nextMonth and prevMonth,
		// then redraws all of that page's cells.
		calendarDateView
				.setOnPageSelectedListener(new CalendarDateView.OnPageSelectedListener() {

					@Override
					public void onPageSelected(CalendarView calendarView,
							View dateItemView, int position, CalendarBean bean) {
						curCalendarView = calendarView;
						currentTitleTxt.setText(bean.year + "年" + bean.month
								+ "月");
						curYear = bean.year;
						curMonth = bean.month;
						Log.i(TAG, "postion : " + position);
						resetAllBg(context, calendarView, mConfig);
					}
				});
	}

	/**
	 * 重置背景
	 * 
	 * @param calendarView
	 */
	public void resetAllBg(UZModuleContext context, CalendarView calendarView,
			Config mConfig) {
		// A single key object is reused for every cell. Only year, month and day are filled in.
		// contains and getSpecialDate compare with Config.SpecialDate.equals.
		Config.SpecialDate specialDate = new Config.SpecialDate();
		// Today is read once, before the loop.
		int[] _date = CalendarUtil.getYMD(new Date());
		for (int i = 0; i < calendarView.getChildCount(); i++) {
			View itemView = calendarView.getChildAt(i);
			// Child i is paired with data entry i, so both lists must be in the same order.
			CalendarBean bean = calendarView.getDatas().get(i);
			TextView text = (TextView) itemView
					.findViewById(UZResourcesIDFinder.getResIdID("text"));
			TextView chinaText = (TextView) itemView
					.findViewById(UZResourcesIDFinder.getResIdID("chinaText"));
			// Every cell starts transparent with dateColor; today and special dates are then
			// layered on top.
			itemView.setBackgroundColor(Color.TRANSPARENT);
			text.setTextColor(UZUtility.parseCssColor(mConfig.dateColor));
			chinaText.setTextColor(UZUtility.parseCssColor(mConfig.dateColor));
			specialDate.year = bean.year;
			specialDate.month = bean.month;
			specialDate.day = bean.day;
			Log.i(TAG, "today : " + _date[0] + " " + _date[1] + " " + _date[2]);
			Log.i(TAG, "item : " + bean.year + " " + bean.month + " " + bean.day);

			if ((_date[0] == bean.year) && (_date[1] == bean.month)
					&& (_date[2] == bean.day)) {
				text.setTextColor(UZUtility.parseCssColor(mConfig.todayColor));
				chinaText.setTextColor(UZUtility
						.parseCssColor(mConfig.todayColor));
				// Here todayBg is parsed only as a colour, while getView and setSelected first try
				// it as an image.
				itemView.setBackgroundColor(UZUtility
						.parseCssColor(mConfig.todayBg));
			} 

			 
			if(mConfig.specialDates.contains(specialDate)){
				int specialImgId = UZResourcesIDFinder
						.getResIdID("specialDateImg");
				ImageView specialImg = (ImageView) itemView
						.findViewById(specialImgId);
				// contains has matched, so getSpecialDate returns the stored entry, and its badge
				// is loaded.
				Bitmap bitmap = UZUtility.getLocalImage(context.makeRealPath(getSpecialDate(mConfig, specialDate).badge));
				if (bitmap != null) {
					specialImg.setImageBitmap(bitmap);
				} else {
                    int drawableId = UZResourcesIDFinder.getResDrawableID("micalender_calendar_special_default_badge");
					specialImg.setImageResource(drawableId);
				}
			}else{
				int specialImgId = UZResourcesIDFinder
						.getResIdID("specialDateImg");
				ImageView specialImg = (ImageView) itemView
						.findViewById(specialImgId);
				specialImg.setImageBitmap(null);
			}
			
		}
	}

	/**
	 * Linear search using equals. Returns the first stored entry equal to date, or null when there
	 * is none.
	 */
	public Config.SpecialDate getSpecialDate(Config mConfig, Config.SpecialDate date){
		for (int i = 0; i < mConfig.specialDates.size(); i++) {
			if(mConfig.specialDates.get(i).equals(date)){
				return mConfig.specialDates.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Sends one event to script. month and day are padded to two digits and the year is not, so
	 * year 7, month 3, day 5 gives "7-03-05". Any JSONException is printed and no reply is sent.
	 */
	public void callback(UZModuleContext context, String type, CalendarBean bean) {
		JSONObject ret = new JSONObject();
		try {
			ret.put("eventType", type);
			if (bean != null) {
				String chinaDate = ChinaDate.getChinaDateYear(bean.year, bean.month,
						bean.day);
				ret.put("date", String.format("%d-%02d-%02d", bean.year,
						bean.month, bean.day));
				ret.put("chinaDate", chinaDate);
			}
			context.success(ret, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Replaces the whole list of special dates. An entry whose date does not split into three
	 * integers is skipped. A missing array, or a call before open, leaves the list as it is.
	 */
	public void jsmethod_setSpecialDates(UZModuleContext context) {
		JSONArray specialDates = context.optJSONArray("specialDates");
		if (specialDates == null || mConfig == null) {
			return;
		}
		ArrayList<Config.SpecialDate> specialDatesList = new ArrayList<Config.SpecialDate>();
		for (int i = 0; i < specialDates.length(); i++) {
			JSONObject obj = specialDates.optJSONObject(i);
			Config.SpecialDate specialDate = new Config.SpecialDate();
			String[] fields = null;
			try {
				// An element that is not an object leaves obj null and is skipped here too.
				specialDate.badge = obj.optString("badge");
				specialDate.date = obj.optString("date");
				// A date with fewer than three parts throws ArrayIndexOutOfBoundsException, and a
				// part that is not a number throws NumberFormatException. Both are caught, so that
				// entry is left out.
				fields = specialDate.date.split("-");
				specialDate.year = Integer.parseInt(fields[0]);
				specialDate.month = Integer.parseInt(fields[1]);
				specialDate.day = Integer.parseInt(fields[2]);
				specialDatesList.add(specialDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mConfig.specialDates = specialDatesList;
		// 刷新
		calendarDateView.setCurrentItem(calendarDateView.getCurrentItem() + 1,
				false);
		calendarDateView.setCurrentItem(calendarDateView.getCurrentItem() - 1,
				false);
	}

	/**
	 * Each string removes at most one entry, the first whose stored date text is exactly equal.
	 * Padding must therefore match what setSpecialDates was given. The page jump runs even when
	 * nothing was removed.
	 */
	public void jsmethod_cancelSpecialDates(UZModuleContext context){
		JSONArray specialDates = context.optJSONArray("specialDates");
		if (specialDates != null && mConfig != null) {
			for (int i = 0; i < specialDates.length(); i++) {
				String _date =  specialDates.optString(i);
				removeContained(mConfig.specialDates, _date);
			}
		}
		if (calendarDateView != null) {
			calendarDateView
			.setCurrentItem(calendarDateView.getCurrentItem() + 1,
					false);
	calendarDateView
			.setCurrentItem(calendarDateView.getCurrentItem() - 1,
					false);
		}
		
	}
	
	/**
	 * Collapses the calendar if it is expanded and expands it otherwise. Before open, it does
	 * nothing.
	 */
	public void jsmethod_toggle(UZModuleContext context) {

		if (calendarContainerLayout != null) {
			if (calendarContainerLayout.isOpen()) {
				calendarContainerLayout.fold();
			} else {
				calendarContainerLayout.open();
			}
		}
	}

	/**
	 * 设置日期
	 */
	public void jsmethod_setDate(final UZModuleContext context) {
		if (mCalendarLayout == null) {
			return;
		}
		String date = context.optString("date");
		boolean ignoreSelected = context.optBoolean("ignoreSelected");
		if (mFormatter == null) {
			mFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			// Non-lenient, so a month of 13 or a day of 32 fails to parse instead of rolling into
			// the next month or year.
			mFormatter.setLenient(false);
		}
		Date _date = null;
		try {
			// A date that does not parse replies status false and moves nothing.
			_date = mFormatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			context.success(new JSONObject(Collections.singletonMap("status", false)), false);
			return;
		}
		int _oldTotalMonth = 0;
		int[] ymd = CalendarUtil.getYMD(_date);
		// Both months are counted as year * 12 + month, so their difference is the number of pages
		// to scroll. For example, showing month 11 and asking for month 2 of the next year gives
		// (Y+1)*12+2 - (Y*12+11) = 3 pages forward.
		int selectTotalMonth = ymd[0] * 12 + ymd[1];
		int calendarId = UZResourcesIDFinder.getResIdID("calendarDateView");

		// This local lookup hides the field of the same name.
		CalendarDateView calendarDateView = (CalendarDateView) mCalendarLayout
				.findViewById(calendarId);
		if (curCalendarView != null) {
			List<CalendarBean> _calendarBeans = curCalendarView
					.getCalendarBeans();
			// 第 11 个格子位于当前页所显示的月份内
			CalendarBean curBean = _calendarBeans.get(10);
			_oldTotalMonth = curBean.year * 12 + curBean.month;
			int currentItem = calendarDateView.getCurrentItem();
			int position = selectTotalMonth - _oldTotalMonth;
			calendarDateView.setCurrentItem(currentItem + position, true);
		} else {
			// With no page recorded yet, the grid is taken to be showing the current month, the
			// one open starts on.
			int[] todayYmd = CalendarUtil.getYMD(new Date());
			_oldTotalMonth = todayYmd[0] * 12 + todayYmd[1];
			int currentItem = calendarDateView.getCurrentItem();
			int position = selectTotalMonth - _oldTotalMonth;
			calendarDateView.setCurrentItem(currentItem + position, true);
		}
		currentTitleTxt.setText(ymd[0] + "年" + ymd[1] + "月");
		// Only the month and day are matched against the cells of curCalendarView, the page that
		// the scroll above selected.
		if (!ignoreSelected && mConfig != null) {
			if (curCalendarView != null) {
				setSelectedDate(context, curCalendarView, mConfig, ymd[1],
						ymd[2]);
			}
		}
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		context.success(ret, false);
	}

	/**
	 * 关闭日历
	 * 
	 * @param context
	 */
	public void jsmethod_close(final UZModuleContext context) {
		// After close, mCalendarLayout is null, so show, hide, setDate and the month methods do
		// nothing until open is called again. curCalendarView goes too, so that the next open's
		// setDate counts from this month, where the new calendar starts.
		if(mCalendarLayout != null){
			// Detaches the view from the window that insertViewToCurWindow added it to.
			removeViewFromCurWindow(mCalendarLayout);
			mCalendarLayout = null;
			curCalendarView = null;
		}
	}

	public void jsmethod_show(final UZModuleContext context) {
		if(mCalendarLayout != null){
			mCalendarLayout.setVisibility(View.VISIBLE);
		}
	}

	public void jsmethod_hide(final UZModuleContext context) {
		if(mCalendarLayout != null){
			// GONE, unlike INVISIBLE, frees the layout space as well.
			mCalendarLayout.setVisibility(View.GONE);
		}
	}

	public void jsmethod_nextMonth(UZModuleContext context) {
		
		if(mCalendarLayout != null){
			int calendarId = UZResourcesIDFinder.getResIdID("calendarDateView");
			CalendarDateView calendarDateView = (CalendarDateView) mCalendarLayout
					.findViewById(calendarId);
			// curYear and curMonth are updated in onPageSelected, which CalendarDateView calls
			// from within setNextMonth, so the reply carries the month moved to.
			calendarDateView.setNextMonth();
			JSONObject  ret = new JSONObject();
			try {
				ret.put("year", curYear + "");
				ret.put("month", curMonth+"");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			context.success(ret, false);
		}
		
	}

	/**
	 * Mirrors nextMonth one page back; the reply carries curYear and curMonth as strings.
	 */
	public void jsmethod_prevMonth(UZModuleContext context) {
		if(mCalendarLayout != null){
			int calendarId = UZResourcesIDFinder.getResIdID("calendarDateView");
			CalendarDateView calendarDateView = (CalendarDateView) mCalendarLayout
					.findViewById(calendarId);
			calendarDateView.setPrevMonth();
			
			JSONObject  ret = new JSONObject();
			try {
				ret.put("year", curYear + "");
				ret.put("month", curMonth+"");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			context.success(ret, false);
		}
		
	}

	
	
	
	/**
	 * 判断指定日期是否是特殊日期
	 * 
	 * @param specialDates
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public boolean isSpecialDay(ArrayList<Config.SpecialDate> specialDates,
			int year, int month, int day) {
		// A null list counts as having no special days. Matching uses the numeric fields only, not
		// the date text.
		if (specialDates == null) {
			return false;
		}
		for (int i = 0; i < specialDates.size(); i++) {
			Config.SpecialDate specialDate = specialDates.get(i);
			if (specialDate.year == year && specialDate.month == month
					&& specialDate.day == day) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 从集合中删除指定日期
	 * 
	 * @param ll
	 * @param _date
	 * @return
	 */
	public boolean removeContained(ArrayList<Config.SpecialDate> ll, String _date) {
		// Removes only the first match and stops; returns whether anything was removed.
		for (int i = 0; i < ll.size(); i++) {
			if(ll.get(i).date.equals(_date)){
				ll.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * 设置选中日期
	 * 
	 * @param calendarView
	 * @param config
	 * @param month
	 * @param day
	 */
	public void setSelectedDate(UZModuleContext context,
			CalendarView calendarView, Config config, int month, int day) {
		// The reset clears any earlier highlight. Every cell whose month and day both match is
		// then highlighted.
		resetAllBg(context, calendarView, config);
		List<CalendarBean> datas = calendarView.getDatas();
		for (int i = 0; i < datas.size(); i++) {
			CalendarBean calendarBean = datas.get(i);
			// Data entry i and child i are taken to be the same cell.
			View itemView = calendarView.getChildAt(i);
			if (calendarBean.month == month && calendarBean.day == day) {
				setItemStyle(context, config, itemView);
			}
		}
	}

	/**
	 * Selection style for one cell: dateSelectBg as an image if it loads, otherwise as a
	 * square-cornered colour, with dateSelectColor for both labels.
	 */
	public void setItemStyle(UZModuleContext context, Config config, View itemView) {

		Bitmap dateSelectBg = UZUtility.getLocalImage(context.makeRealPath(config.dateSelectBg));
		if (dateSelectBg != null) {
			itemView.setBackgroundDrawable(new BitmapDrawable(
                    dateSelectBg));
		} else {
			itemView.setBackgroundColor(UZUtility.parseCssColor(config.dateSelectBg));
		}

		TextView chinaText = (TextView) itemView
				.findViewById(UZResourcesIDFinder.getResIdID("chinaText"));
		chinaText.setTextColor(UZUtility
				.parseCssColor(config.dateSelectColor));
		TextView text = (TextView) itemView
				.findViewById(UZResourcesIDFinder.getResIdID("text"));
		text.setTextColor(UZUtility.parseCssColor(config.dateSelectColor));

	}

	/**
	 * 设置选中对象
	 * 
	 * @param calendarView
	 * @param calendarBean
	 */
	public void setSelected(UZModuleContext context, CalendarView calendarView,
			Config config, CalendarBean calendarBean) {
		// With isToday set, the first selection turns off the today highlight, and getView and
		// later selections keep it off.
		if (config.isToday) {
			showToday = false;
		}
		List<CalendarBean> datas = calendarView.getDatas();
		int[] _date = CalendarUtil.getYMD(mDate = new Date());
		for (int i = 0; i < calendarView.getChildCount(); i++) {
			final View itemView = calendarView.getChildAt(i);
			// The cell counts as chosen by its own View selected state.
			if (itemView.isSelected()) {
				Bitmap selectBg = UZUtility
						.getLocalImage(context.makeRealPath(config.dateSelectBg));
				if (selectBg != null) {
					itemView.setBackgroundDrawable(new BitmapDrawable(selectBg)); // 背景图片
				} else {
					float[] Radius = { mConfig.radius, mConfig.radius,
							mConfig.radius, mConfig.radius, mConfig.radius,
							mConfig.radius, mConfig.radius, mConfig.radius };
					RoundRectShape mRound = new RoundRectShape(Radius, null,
							null);
					ShapeDrawable diaBG = new ShapeDrawable(mRound);
					diaBG.getPaint().setColor(
							UZUtility.parseCssColor(config.dateSelectBg));
					diaBG.getPaint().setStyle(Paint.Style.FILL);
					itemView.setBackgroundDrawable(diaBG);
				}

				TextView chinaText = (TextView) itemView
						.findViewById(UZResourcesIDFinder
								.getResIdID("chinaText"));
				chinaText.setTextColor(UZUtility
						.parseCssColor(config.dateSelectColor));
				TextView text = (TextView) itemView
						.findViewById(UZResourcesIDFinder.getResIdID("text"));
				text.setTextColor(UZUtility
						.parseCssColor(config.dateSelectColor));
			} else {
				// Unselected cells use Config.bg as an image if it loads and are transparent
				// otherwise. This is different from resetWeekview, which falls back to bg as a
				// colour.
				Bitmap bgBitmap = UZUtility.getLocalImage(context.makeRealPath(config.bg));
				if (bgBitmap != null) {
					itemView.setBackgroundDrawable(new BitmapDrawable(bgBitmap)); // 背景图片
				} else {
					itemView.setBackgroundColor(Color.TRANSPARENT);
				}
				TextView chinaText = (TextView) itemView
						.findViewById(UZResourcesIDFinder
								.getResIdID("chinaText"));
				chinaText.setTextColor(UZUtility
						.parseCssColor(config.dateColor));
				TextView text = (TextView) itemView
						.findViewById(UZResourcesIDFinder.getResIdID("text"));
				text.setTextColor(UZUtility.parseCssColor(config.dateColor));

				final CalendarBean curBean = datas.get(i);
				// The today highlight is only redrawn on cells that are not selected, so a
				// selected today shows the selection style.
				if (showToday && (_date[0] == curBean.year)
						&& (_date[1] == curBean.month)
						&& (_date[2] == curBean.day)) {
					Bitmap specialBitmap = UZUtility.getLocalImage(context.makeRealPath(mConfig.todayBg));
					if (specialBitmap != null) {
						itemView.setBackgroundDrawable(new BitmapDrawable(
								specialBitmap));
					} else {
						float[] Radius = { mConfig.radius, mConfig.radius,
								mConfig.radius, mConfig.radius, mConfig.radius,
								mConfig.radius, mConfig.radius, mConfig.radius };
						RoundRectShape mRound = new RoundRectShape(Radius,
								null, null);
						ShapeDrawable diaBG = new ShapeDrawable(mRound);
						diaBG.getPaint().setColor(
								UZUtility.parseCssColor(mConfig.todayBg));
						diaBG.getPaint().setStyle(Paint.Style.FILL);
						itemView.setBackgroundDrawable(diaBG);
					}
					text.setTextColor(UZUtility
							.parseCssColor(mConfig.todayColor));
					chinaText.setTextColor(UZUtility
							.parseCssColor(mConfig.todayColor));
				}
			}
		}
	}

	/*
	 * 获取日历list
	 */
	public List<List<CalendarBean>> generateWeekdays(int year, int month, int day) {
		// month - 1 can be 0 and month + 1 can be 13, so CalendarFactory has to accept months
		// outside 1..12.
		List<CalendarBean> lastMonth = CalendarFactory.getMonthOfDayList(year,
				month - 1);
		List<CalendarBean> currMonth = CalendarFactory.getMonthOfDayList(year,
				month);
		List<CalendarBean> nextMonth = CalendarFactory.getMonthOfDayList(year,
				month + 1);
		List<CalendarBean> allcalendar = new ArrayList<CalendarBean>();
		allcalendar.addAll(lastMonth);
		allcalendar.addAll(currMonth);
		allcalendar.addAll(nextMonth);
		List<CalendarBean> week = null;
		List<List<CalendarBean>> weeks = new ArrayList<List<CalendarBean>>();
		for (int i = 0; i < allcalendar.size(); i++) {
			CalendarBean bean = allcalendar.get(i);
			// A new week starts at every index that is a multiple of 7.
			if (i % 7 == 0) {
				week = new ArrayList<CalendarBean>();
				weeks.add(week);
			}
			week.add(bean);
		}
		return weeks;
	}

	/**
	 * Returns the index of the first week that holds the date, or -1 for a null list or no match.
	 * When a date appears in more than one week, the earlier week is returned.
	 */
	public int indexOfBeanList(List<List<CalendarBean>> beanList, int year,
			int month, int day) {
		if (beanList == null) {
			return -1;
		}
		for (int i = 0; i < beanList.size(); i++) {
			List<CalendarBean> weekItems = beanList.get(i);
			for (CalendarBean bean : weekItems) {
				if (bean.year == year && bean.month == month && bean.day == day) {
					return i;
				}
			}
		}
		return -1;
	}

}
