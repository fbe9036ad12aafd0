// Stand-in for the APICloud engine's module context: one call from JavaScript, its JSON params
// (read through JSONObject's opt* readers) and the callback that takes each result.
package com.uzmap.pkg.uzcore.uzmodule;

import android.webkit.ValueCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UZModuleContext extends JSONObject {

	private ValueCallback<JSONObject> callback;

	public UZModuleContext(String params, ValueCallback<JSONObject> callback)
			throws JSONException {
		super(params);
		this.callback = callback;
	}

	public void success(JSONObject ret, boolean delete) {
		// Ignores delete, which in APICloud drops the callback.
		callback.onReceiveValue(ret);
	}

	// widget:// is the app's own folder and fs:// its file storage: here the folders widget
	// and fs under the working directory.
	public String makeRealPath(String path) {
		return path.replaceFirst("^widget://", "widget/").replaceFirst("^fs://", "fs/");
	}
}
