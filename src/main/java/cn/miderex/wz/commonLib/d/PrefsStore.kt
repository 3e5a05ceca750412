/*
 * Wraps one private SharedPreferences file, opened by name at construction, with string and
 * boolean reads and writes; every write and clear is committed at once through one shared editor,
 * and each writer returns the store so calls can be chained.
 */
package cn.miderex.wz.commonLib.d

import android.content.Context
import android.content.SharedPreferences

/**
 * 本地持久化类
 */
class PrefsStore(name: String, context: Context) {

    private var prefsName: String = name
    private var context: Context = context
    private val prefs: SharedPreferences
    private val editor: SharedPreferences.Editor

    init {
        prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        editor = prefs.edit()
    }


    fun clear(): PrefsStore {
        editor.clear()
        editor.commit()
        return this
    }

    /**
     *  读取String类型
     */
    fun getString(key: String): String? {
        // A missing key reads as an empty string, so callers test with isEmpty rather than for
        // null.
        return prefs.getString(key, "")
    }

    /**
     * 读取String类型，包括默认值参数
     */
    fun getStringOrDefault(key: String, defaultVal: String): String? {
        return prefs.getString(key, defaultVal)
    }

    /**
     * 读取布尔类型
     */
    fun getBoolean(key: String, defaultVal: Boolean): Boolean {
        return prefs.getBoolean(key, defaultVal)
    }

    fun putBoolean(key: String, newValue: Boolean): PrefsStore {
        editor.putBoolean(key, newValue)
        editor.commit()
        return this
    }

    fun putString(key: String, newValue: String?): PrefsStore {
        editor.putString(key, newValue)
        editor.commit()
        return this
    }
}
