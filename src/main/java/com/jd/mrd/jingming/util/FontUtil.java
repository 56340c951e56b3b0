/*
 * Loads four Roboto typefaces from the app's assets and caches each by asset path in a static map.
 * The first request for a path reads the font through the given context's AssetManager, and later
 * requests return the cached Typeface whatever context they pass.
 */
package com.jd.mrd.jingming.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontUtil {

	private final static String path_Condensed = "fonts/Roboto-Condensed.ttf";
	private final static String path_Light = "fonts/Roboto-Light.ttf";
	private final static String path_Regular = "fonts/Roboto-Regular.ttf";
	private final static String path_BoldCondensed = "fonts/Roboto-BoldCondensed.ttf";

	private static Map<String, Typeface> tfMap = new HashMap<String, Typeface>();

	public static Typeface getRobotoCondensed(Context context) {
		return getTypeface(context, path_Condensed);
	}

	public static Typeface getRobotoLight(Context context) {
		return getTypeface(context, path_Light);
	}

	public static Typeface getRobotoRegular(Context context) {
		return getTypeface(context, path_Regular);
	}

	public static Typeface getRobotoBoldCondensed(Context context) {
		return getTypeface(context, path_BoldCondensed);
	}

	private static Typeface getTypeface(Context context, String fontPath) {
		Typeface tf = tfMap.get(fontPath);
		// A cache miss, including the first call for a path, creates and stores the typeface; the
		// map is static, so it holds every font for the life of the process.
		if (tf == null) {
			AssetManager mgr = context.getAssets();
			tf = Typeface.createFromAsset(mgr, fontPath);
			tfMap.put(fontPath, tf);
		}
		return tf;
	}

}
