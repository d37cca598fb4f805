/*
 * Gives every hook it inherits from BaseWebViewActivity an empty body, so it adds no toolbar,
 * error or page-event handling of its own. Its only added step is wrapping the base context for
 * ViewPump before the activity is created.
 */
package br.com.ixnorio.igreja.activities

import android.content.Context
import android.view.View
import br.com.ixnorio.igreja.activities.base.BaseWebViewActivity
import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * Shows the page of the "url" extra under the "title" extra; BaseWebViewActivity does the work.
 */
class WebViewActivity : BaseWebViewActivity() {

    override fun attachBaseContext(newBase: Context) {
        // Lets ViewPump, set up in IgrejaApplication, apply the app's font to this screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    /**
     * The empty hooks below are where a subclass could react to toolbar setup and page events;
     * none of them does anything here.
     */
    override fun setupToolbar(toolbarTitle: String) {}

    override fun setupErrorView(layoutError: View) {}

    override fun setOnPageStarted() {}

    override fun setOnPageFinished(url: String) {}

    override fun setOnLoadResource() {}

    override fun setOnReceivedError() {}

    override fun setOnReceivedHttpError() {}

    override fun setOnReceivedSslError() {}
}
