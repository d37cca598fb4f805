/*
 * Keeps one SharedPreferences, named after the package, for the process; reading preferences
 * before init throws, since it is lateinit.
 */
package br.com.ixnorio.igreja.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's SharedPreferences, opened once by IgrejaApplication.
 */
object Prefs {
    lateinit var preferences: SharedPreferences
        private set

    fun init(context: Context) {
        preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }
}
