/*
 * Wraps android.util.Log with four level methods; each writes only when the global
 * Configuration.LOGMODE flag or the flag for its own level is set, so either switch alone enables
 * that level.
 */
package com.jd.mrd.common.util;

import android.util.Log;

/**
 * Log output of the common library, switched by the Configuration log modes.
 */
public class JDLog {

	public static void v(String tag, String msg) {
		if (Configuration.LOGMODE || Configuration.LOGMODE_V) {
			// String.valueOf turns a null msg into the text "null" before it reaches Log, so a
			// null message is still logged.
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (Configuration.LOGMODE || Configuration.LOGMODE_D) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (Configuration.LOGMODE || Configuration.LOGMODE_I) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (Configuration.LOGMODE || Configuration.LOGMODE_E) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
