package com.jd.mrd.jingming.myinfo.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the dialer with a number. Returns a message for the user when that is not possible, or
 * null when the dialer was started.
 */
public class PhoneUtils {

	public static String call(Context context, String tel) {
		if (TextUtils.isEmpty(tel)) {
			return "电话号码为空";
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.trim()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			return "无法拨打电话";
		}
		return null;
	}
}
