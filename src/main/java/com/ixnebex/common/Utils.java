package com.ixnebex.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import org.appcelerator.titanium.TiApplication;

/**
 * Logging, unit and display helpers shared by the card screens.
 */
public class Utils {

	/**
	 * Logs "method: message" under tag at the named level: "error" or "info"; any other
	 * level logs as debug.
	 */
	public static void logger(String level, String tag, String method, String message) {
		String text = method + ": " + message;
		if ("error".equals(level)) {
			Log.e(tag, text);
		} else if ("info".equals(level)) {
			Log.i(tag, text);
		} else {
			Log.d(tag, text);
		}
	}

	/**
	 * Rounds to the nearest pixel: 50dp at density 1.5 gives 75.
	 */
	public static int dip2px(float density, int dp) {
		return (int) (dp * density + 0.5f);
	}

	public static int dip2px(Context context, int dp) {
		return dip2px(context.getResources().getDisplayMetrics().density, dp);
	}

	public static int getDisplayWidth() {
		return TiApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDisplayHeight() {
		return TiApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
	}

	public static float getDisplayDensity() {
		return TiApplication.getInstance().getResources().getDisplayMetrics().density;
	}

	/**
	 * The file path of a picked image: a file URI's own path, or the media store's DATA column of a
	 * content URI. Null when neither gives one.
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (RuntimeException e) {
			logger("error", "Utils", "getPath", "can't resolve " + uri + ": " + e.getMessage());
		}
		return null;
	}
}
