// Stand-in for the SAF library (cn.salesuite.saf), written for this project: SharedPreferences wrapper for settings classes.
package cn.salesuite.saf.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one named preferences file. Each put is applied at once, so a value written
 * through one instance is read back through any other; {@link #save()} writes the file to disk.
 */
public class BasePrefs {

    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    protected BasePrefs(Context context, String prefsName) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public void save() {
        editor.commit();
    }
}
