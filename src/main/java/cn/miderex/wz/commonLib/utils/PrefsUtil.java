/*
 * Gives singleton access to one private SharedPreferences file, reading strings and storing
 * objects as Gson JSON. One Editor is created with the file and reused, and every write is
 * committed asynchronously with apply().
 */
package cn.miderex.wz.commonLib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.miderex.wz.WZApplication;

import com.google.gson.Gson;

public class PrefsUtil {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile PrefsUtil instance = null;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    private PrefsUtil() {
        if (prefs == null) {
            prefs = WZApplication.Companion.getInstance().getSharedPreferences("com.util.sputil", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    public static PrefsUtil getInstance() {
        if (instance == null) {
            synchronized (PrefsUtil.class) {
                if (instance == null) {
                    instance = new PrefsUtil();
                }
            }
        }
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    /**
     * A null object or a serialization failure writes "" under the key, so readers get the same ""
     * as getString gives for a missing key.
     */
    public void putObject(String key, Object obj) {
        if (obj != null) {
            String json = "";
            try {
                Gson gson = new Gson();
                json = gson.toJson(obj);
            } catch (Exception e) {
                json = "";
            } finally {
                editor.putString(key, json);
                editor.apply();
            }
        } else {
            editor.putString(key, "");
            editor.apply();
        }
    }

}
