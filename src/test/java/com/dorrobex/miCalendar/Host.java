/*
 * Runs the calendar module under Robolectric with native graphics. Before each test, start builds
 * an Activity and a module bound to a UZWebView on it. step turns one JSON step into either a
 * module method call or a touch gesture on the window. Every callback the module sends is printed
 * and appended to results in arrival order, and tests read it by index.
 */
package com.dorrobex.miCalendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Does the APICloud engine's part under Robolectric: an Activity, the UZWebView stand-in and a
 * CalendarModule, fed steps as an app's JavaScript and the screen would feed them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Host {

	protected Activity activity;
	protected CalendarModule module;
	protected List<JSONObject> results = new ArrayList<JSONObject>();

	@Before
	public void start() {
		activity = Robolectric.setupActivity(Activity.class);
		module = new CalendarModule(new UZWebView(activity));
	}

	/**
	 * {"method":name,"params":{...}} calls jsmethod_name; {"tap":[x,y]} and
	 * {"swipe":[x1,y1,x2,y2]} touch the window at those pixels.
	 */
	protected void step(JSONObject step) throws Exception {
		if (step.has("method")) {
			JSONObject params = step.optJSONObject("params");
			// Absent params become an empty object; the callback prints each reply and keeps it in
			// results.
			UZModuleContext context = new UZModuleContext(params == null ? "{}" : params.toString(),
					new ValueCallback<JSONObject>() {

						@Override
						public void onReceiveValue(JSONObject ret) {
							System.out.println(ret);
							results.add(ret);
						}
					});
			// Reflection resolves the name at run time, so an unknown method throws
			// NoSuchMethodException and a failure inside one arrives wrapped in
			// InvocationTargetException.
			CalendarModule.class.getMethod("jsmethod_" + step.getString("method"),
					UZModuleContext.class).invoke(module, context);
		} else {
			JSONArray at = step.has("tap") ? step.getJSONArray("tap") : step.getJSONArray("swipe");
			float x1 = (float) at.getDouble(0), y1 = (float) at.getDouble(1);
			// A tap has no end point, so the end defaults to the start and the gesture stays in
			// place.
			float x2 = (float) at.optDouble(2, x1), y2 = (float) at.optDouble(3, y1);
			View window = activity.getWindow().getDecorView();
			long time = SystemClock.uptimeMillis();
			window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x1,
					y1, 0));
			// Ten events 10 ms apart move linearly to the end, the last being the up; swipe
			// [280,300,40,300] is at x 160 after event 5.
			for (int i = 1; i <= 10; i++) {
				window.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10,
						i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
						x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
			}
		}
		// The screen's part: frames drawn after the looper ran, so that scrolls come to an end.
		for (int i = 0; i < 2; i++) {
			// Advances the main looper's clock by a second and runs what falls due, such as scroll
			// animations.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			draw();
		}
	}

	protected Bitmap draw() {
		View window = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		return bitmap;
	}
}
