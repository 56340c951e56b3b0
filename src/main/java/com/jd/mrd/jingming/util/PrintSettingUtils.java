/*
 * Gives one shared handle to the private "printsettingutils" preferences file. getInstance builds
 * it from the first context it receives and returns that same object on later calls, whatever
 * context they pass.
 */
package com.jd.mrd.jingming.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrintSettingUtils {

    private static PrintSettingUtils printSettingUtils;
    private static Context mContext;
    private SharedPreferences.Editor mEditor;
    private static SharedPreferences preferences;

    private PrintSettingUtils(Context context) {
        this.mContext = context;
        preferences = context.getSharedPreferences("printsettingutils", Context.MODE_PRIVATE);
        mEditor = preferences.edit();
    }

    /**
     * Removes every key in that file; apply updates memory at once and writes to disk in the
     * background.
     */
    public void removeSetting() {
        mEditor.clear();
        mEditor.apply();
    }

    public static synchronized PrintSettingUtils getInstance(Context context) {
        if (printSettingUtils == null) {
            printSettingUtils = new PrintSettingUtils(context);
        }
        return printSettingUtils;
    }

}
