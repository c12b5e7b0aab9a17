package com.ixtetra.shrk.Utils

import android.content.Context

/**
 * The app's settings, in the preference file "shrk". Sign-in and the dashboard, outside this
 * code, save the keys and the market's open time; the language screen saves the language.
 */
object SharedPrefUtils {

    private fun prefs(context: Context) = context.getSharedPreferences("shrk", Context.MODE_PRIVATE)

    /**
     * A missing key, or one saved as null, yields the default, so these getters never return null.
     */
    private fun get(context: Context, key: String, default: String = "") =
        prefs(context).getString(key, default) ?: default

    /**
     * Time text such as "23:59:59", or empty until saved.
     */
    fun getOpenTime(context: Context) = get(context, "opentime")

    /** The app's server; by default the stand-in in stubs/ on this machine. */
    fun getBaseUrl(context: Context) = get(context, "baseurl", "http://localhost:8080")

    fun getApikey(context: Context) = get(context, "apikey")

    fun getAppKey(context: Context) = get(context, "appkey")

    fun getMid(context: Context) = get(context, "mid")

    fun getUserid(context: Context) = get(context, "userid")

    fun getLanguage(context: Context) = get(context, "language")

    fun setLanguage(context: Context, code: String) {
        // apply() writes in the background, but the new value can be read back at once.
        prefs(context).edit().putString("language", code).apply()
    }
}
