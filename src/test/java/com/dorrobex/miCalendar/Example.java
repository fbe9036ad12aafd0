package com.dorrobex.miCalendar;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.junit.Test;

/**
 * The start: runs the steps of example/calls.json (or of the file that -Dcalls names), prints
 * each callback as a JSON line and writes the window to target/calendar.png.
 */
public class Example extends Host {

	@Test
	public void run() throws Exception {
		// The file must hold a JSON array of step objects, in the form Host.step takes, read as
		// UTF-8.
		JSONArray steps = new JSONArray(new String(Files.readAllBytes(Paths.get(System
				.getProperty("calls", "example/calls.json"))), "UTF-8"));
		for (int i = 0; i < steps.length(); i++) {
			step(steps.getJSONObject(i));
		}
		// The target directory must exist, or opening the file throws.
		FileOutputStream out = new FileOutputStream("target/calendar.png");
		draw().compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
