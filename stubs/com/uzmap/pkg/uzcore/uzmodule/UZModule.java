// Stand-in for the APICloud engine's module base class: gives the module its Activity and places
// its views in the window of the UZWebView it was created with.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {

	private UZWebView webView;

	public UZModule(UZWebView webView) {
		this.webView = webView;
	}

	public Activity context() {
		return webView.getActivity();
	}

	public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params,
			String fixedOn, boolean fixed) {
		// fixedOn and fixed are ignored here; APICloud honours them.
		webView.getWindow().addView(view, params);
	}

	public void removeViewFromCurWindow(View view) {
		webView.getWindow().removeView(view);
	}
}
