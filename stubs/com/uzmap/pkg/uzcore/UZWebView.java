// Stand-in for the APICloud engine's web view, which no registry serves: it only hands a module
// the Activity and the window layout in which module views are placed.
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.widget.RelativeLayout;

public class UZWebView {

	private Activity activity;
	private RelativeLayout window;

	public UZWebView(Activity activity) {
		this.activity = activity;
		UZResourcesIDFinder.context = activity;
		window = new RelativeLayout(activity);
		activity.setContentView(window);
	}

	public Activity getActivity() {
		return activity;
	}

	public RelativeLayout getWindow() {
		return window;
	}
}
