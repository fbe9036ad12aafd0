// Stand-in for the APICloud engine's resource finder: looks a name up among the app's resources,
// 0 where there is none.
package com.uzmap.pkg.uzcore;

import android.content.Context;

public class UZResourcesIDFinder {

	static Context context;

	public static int getResLayoutID(String name) {
		return getID(name, "layout");
	}

	public static int getResIdID(String name) {
		return getID(name, "id");
	}

	public static int getResDrawableID(String name) {
		return getID(name, "drawable");
	}

	private static int getID(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
