/*
 * Inflates activity_base_web_view and keeps only its top view as root, so any child view must be
 * looked up through root or the activity.
 */
package br.com.ixnorio.igreja.databinding

import android.view.LayoutInflater
import android.view.View
import br.com.ixnorio.igreja.R

/**
 * Written by hand: the view binding of layout activity_base_web_view, which the Android Gradle
 * plugin would generate and this Maven build does not. Holds only what the app uses.
 */
class ActivityBaseWebViewBinding private constructor(val root: View) {
    companion object {
        /**
         * The parent is null with attachToRoot false, so the root's own layout_ attributes from
         * the XML are not applied until it is added to a parent.
         */
        fun inflate(inflater: LayoutInflater): ActivityBaseWebViewBinding =
            ActivityBaseWebViewBinding(inflater.inflate(R.layout.activity_base_web_view, null, false))
    }
}
