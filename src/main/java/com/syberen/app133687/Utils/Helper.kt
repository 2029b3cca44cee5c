/*
 * Stateless screen helpers for colours, dates, Gson, connectivity, the soft keyboard and dp sizes.
 */
package com.syberen.app133687.Utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.view.inputmethod.InputMethodManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.text.SimpleDateFormat
import java.util.Locale

object Helper {
    private val colorPattern = Regex("#?([0-9a-fA-F]{6}|[0-9a-fA-F]{8})")

    /**
     * Returns a colour that Color.parseColor accepts: the given one, with a missing '#' added, or
     * black for anything else.
     */
    fun colorcodeverify(color: String?): String {
        val c = color?.trim() ?: ""
        // matches needs the whole trimmed string to fit: "ff0000" becomes "#ff0000", while "#fff"
        // or null fails and gives black.
        if (!colorPattern.matches(c)) return "#000000"
        return if (c.startsWith("#")) c else "#$c"
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to a display date such as "05 Mar 2021"; anything else is returned as
     * it came.
     */
    fun ChangeDateToString(date: String): String {
        return try {
            // Parsing is lenient: "2021-13-05 00:00:00" rolls over to "05 Jan 2022", while
            // "2021-03-05" alone throws and is returned unchanged. Locale.ENGLISH keeps the month
            // names English on any device.
            val parsed = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date)
            SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(parsed!!)
        } catch (e: Exception) {
            date
        }
    }

    fun getGson(cls: Class<*>): Gson {
        return GsonBuilder().create()
    }

    fun isConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network this is null, so the result is false.
        return cm.activeNetworkInfo?.isConnected == true
    }

    fun closeKeyboard(activity: Activity?) {
        // Does nothing for a null activity or when no view has focus.
        val view = activity?.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun getPixelsForDp(resources: Resources, dp: Int): Int {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28.
        return Math.round(dp * resources.displayMetrics.density)
    }
}
