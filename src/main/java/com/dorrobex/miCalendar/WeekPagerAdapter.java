/*
 * Builds every week page up front, with one inflated cell per bean, each a seventh of the given
 * width. A cell shows the day and optionally the lunar text, in the configured date colour and
 * size, over either the background image or a background colour. The pages live in a list for the
 * adapter's whole life. instantiateItem adds the stored view and destroyItem only detaches it, so
 * selection state and listeners survive paging.
 */
package com.dorrobex.miCalendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * The week pager's pages, a WeekView a week, all made at once.
 */
public class WeekPagerAdapter extends PagerAdapter {

	private List<WeekView> weekViews = new ArrayList<WeekView>();

	public WeekPagerAdapter(Context context, UZModuleContext uzContext,
			List<List<CalendarBean>> weeks, int width, Config config) {
		// The image is loaded once and shared by all cells; when it comes back null, bg is parsed
		// as a colour instead.
		Bitmap bg = UZUtility.getLocalImage(uzContext.makeRealPath(config.bg));
		for (List<CalendarBean> week : weeks) {
			List<View> itemViews = new ArrayList<View>();
			for (CalendarBean bean : week) {
				View itemView = View.inflate(context,
						UZResourcesIDFinder.getResLayoutID("item_xiaomi"), null);
				// Integer division: a width of 600 gives 85-pixel cells and leaves 5 pixels over.
				itemView.setLayoutParams(new LinearLayout.LayoutParams(width / 7,
						ViewGroup.LayoutParams.MATCH_PARENT));
				TextView dateText = (TextView) itemView.findViewById(UZResourcesIDFinder
						.getResIdID("text"));
				TextView chinaText = (TextView) itemView.findViewById(UZResourcesIDFinder
						.getResIdID("chinaText"));
				dateText.setText(bean.day + "");
				chinaText.setText(config.isLunarCalendar ? bean.chinaDay : "");
				dateText.setTextColor(UZUtility.parseCssColor(config.dateColor));
				dateText.setTextSize(config.dateSize);
				chinaText.setTextColor(UZUtility.parseCssColor(config.dateColor));
				chinaText.setTextSize(config.dateSize);
				if (bg != null) {
					itemView.setBackgroundDrawable(new BitmapDrawable(bg));
				} else {
					itemView.setBackgroundColor(UZUtility.parseCssColor(config.bg));
				}
				itemViews.add(itemView);
			}
			weekViews.add(new WeekView(context, week, itemViews));
		}
	}

	public List<WeekView> getWeekViews() {
		return weekViews;
	}

	/**
	 * Reaches only pages already built, which here is every page, since the constructor builds
	 * them all.
	 */
	public void setOnItemClickListener(WeekView.OnItemClickListener onItemClickListener) {
		for (WeekView weekView : weekViews) {
			weekView.setOnItemClickListener(onItemClickListener);
		}
	}

	@Override
	public int getCount() {
		return weekViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(weekViews.get(position));
		return weekViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
