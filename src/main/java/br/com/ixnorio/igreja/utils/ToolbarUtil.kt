/*
 * Styles a toolbar and installs it as the activity's support action bar. The colours are set on
 * the view itself, and title and up arrow are set through supportActionBar, which exists only
 * after setSupportActionBar.
 */
package br.com.ixnorio.igreja.utils

import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/**
 * Makes the toolbar the activity's action bar, dark with a light title; with showBack the back
 * arrow shows and goes back.
 */
fun initDarkToolbar(activity: AppCompatActivity, toolbar: Toolbar, title: String, showBack: Boolean) {
    toolbar.setBackgroundColor(Color.DKGRAY)
    toolbar.setTitleTextColor(Color.WHITE)
    activity.setSupportActionBar(toolbar)
    activity.supportActionBar?.title = title
    activity.supportActionBar?.setDisplayShowTitleEnabled(true)
    // With showBack false the arrow is hidden and no navigation listener is set below.
    activity.supportActionBar?.setDisplayHomeAsUpEnabled(showBack)
    // Set after setSupportActionBar, which replaces the navigation listener.
    if (showBack) toolbar.setNavigationOnClickListener { activity.onBackPressed() }
}
