// Stand-in for the APICloud engine's utilities: dp to pixels, CSS colours and local images.
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;

public class UZUtility {

	public static int dipToPix(int dip) {
		return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
	}

	// #rgb, #rrggbb, #aarrggbb, rgb(r,g,b), rgba(r,g,b,a) and colour names; anything else, an image
	// path say, is transparent.
	public static int parseCssColor(String color) {
		try {
			String css = color.trim();
			if (css.matches("#[0-9a-fA-F]{3}")) {
				css = css.replaceAll("([0-9a-fA-F])", "$1$1");
			}
			if (css.startsWith("rgb")) {
				String[] v = css.substring(css.indexOf('(') + 1, css.indexOf(')')).split(",");
				int alpha = v.length > 3 ? Math.round(Float.parseFloat(v[3].trim()) * 255) : 255;
				return Color.argb(alpha, Integer.parseInt(v[0].trim()),
						Integer.parseInt(v[1].trim()), Integer.parseInt(v[2].trim()));
			}
			return Color.parseColor(css);
		} catch (Exception e) {
			return Color.TRANSPARENT;
		}
	}

	public static Bitmap getLocalImage(String path) {
		return new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
	}
}
