/*
 * Drives WebViewActivity under Robolectric through the shadow of its WebView. Each test opens its
 * own activity from intent extras, fires the registered WebViewClient and WebChromeClient
 * callbacks by hand to act as page loading, and then reads which views are visible. No state
 * carries over between tests, because every one builds a fresh activity.
 */
package br.com.ixnorio.igreja.activities

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import br.com.ixnorio.igreja.R
import io.github.inflationx.calligraphy3.TypefaceUtils
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    /**
     * Compared with lastLoadedUrl, and reused for the history entries and the built error
     * requests.
     */
    private val url = "https://example.org/agenda"

    /**
     * setClass fills in the target component, so callers pass only extras; setup() runs the
     * lifecycle through resume and makes the activity visible before get() returns it.
     */
    private fun open(intent: Intent = Intent().putExtra("url", url).putExtra("title", "Agenda")) =
        Robolectric.buildActivity(
            WebViewActivity::class.java,
            intent.setClass(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
        ).setup().get()

    /**
     * Returns one Boolean per id, true only for VISIBLE, so INVISIBLE and GONE both count as
     * hidden; an id not in the layout throws.
     */
    private fun WebViewActivity.shown(vararg ids: Int) = ids.map { findViewById<View>(it).visibility == View.VISIBLE }

    @Test
    fun opensThePageWithTitleFontAndProgress() {
        val activity = open()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        val webView = activity.findViewById<WebView>(R.id.webview)
        val shadow = shadowOf(webView)

        // The title extra must reach both the action bar and the toolbar view.
        assertEquals(listOf("Agenda", "Agenda"), listOf(activity.supportActionBar!!.title, toolbar.title))
        // A navigation icon means the back arrow is shown.
        assertTrue(toolbar.navigationIcon != null)
        assertTrue(webView.settings.javaScriptEnabled && webView.settings.domStorageEnabled)
        assertTrue(CookieManager.getInstance().acceptCookie())
        assertEquals(url, shadow.lastLoadedUrl)
        // assertSame relies on TypefaceUtils.load returning the cached instance for a path, so the
        // title must use exactly that font.
        assertSame(TypefaceUtils.load(activity.assets, "fonts/AvenirLTStd-Light.otf"),
            activity.findViewById<TextView>(R.id.title_textview).typeface)

        // Robolectric loads no pages, so page events are fired by hand on the client the activity
        // registered.
        shadow.webViewClient.onPageStarted(webView, url, null)
        // While a page starts, only progress shows; the page and the error layout are hidden.
        assertEquals(listOf(false, false, true), activity.shown(R.id.webview, R.id.layout_webview_error, R.id.progress))
        // After progress reaches 100 and the page finishes, the page shows and progress hides.
        shadow.webChromeClient.onProgressChanged(webView, 100)
        shadow.webViewClient.onPageFinished(webView, url)
        assertEquals(listOf(true, false), activity.shown(R.id.webview, R.id.progress))
        // A null title extra gives an empty action-bar title, neither null nor the text null.
        assertEquals("", open(Intent().putExtra("url", url).putExtra("title", null as String?)).supportActionBar!!.title)
    }

    @Test
    fun failedPageShowsErrorLayoutWhoseButtonReloads() {
        val activity = open()
        val webView = activity.findViewById<WebView>(R.id.webview)
        val shadow = shadowOf(webView)
        // WebResourceRequest is an interface, so a dynamic proxy builds one: isForMainFrame
        // answers the given flag and any other method answers the page Uri. The error is an
        // anonymous subclass with code 0 and an empty description.
        fun fail(mainFrame: Boolean) = shadow.webViewClient.onReceivedError(webView,
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java))
            { _, method, _ -> if (method.name == "isForMainFrame") mainFrame else Uri.parse(url) } as WebResourceRequest,
            object : WebResourceError() { override fun getErrorCode() = 0; override fun getDescription() = "" })

        // An error on a subresource leaves the page shown and the error layout hidden.
        fail(mainFrame = false)
        assertEquals(listOf(true, false), activity.shown(R.id.webview, R.id.layout_webview_error))
        // Only a main-frame error swaps the page for the error layout.
        fail(mainFrame = true)
        assertEquals(listOf(false, true), activity.shown(R.id.webview, R.id.layout_webview_error))
        // The error layout's title, description and button must show these string resources,
        // compared as the text actually displayed.
        assertEquals(
            listOf(R.string.check_connection_title, R.string.check_connection_description, R.string.reload_caps)
                .map { activity.getString(it) },
            listOf(R.id.title_textview, R.id.description_textview, R.id.dialog_button)
                .map { activity.findViewById<TextView>(it).text.toString() })

        // The button must reload the WebView exactly once.
        activity.findViewById<View>(R.id.dialog_button).performClick()
        assertEquals(1, shadow.reloadInvocations)
        // Starting the reloaded page hides the error layout again.
        shadow.webViewClient.onPageStarted(webView, url, null)
        assertEquals(listOf(false), activity.shown(R.id.layout_webview_error))
    }

    @Test
    fun backWalksPageHistoryThenFinishes() {
        val activity = open()
        val shadow = shadowOf(activity.findViewById<WebView>(R.id.webview))
        // Two entries leave one step of history, so the first back stays in the page and the
        // second has none left.
        shadow.pushEntryToHistory(url)
        shadow.pushEntryToHistory("$url/2")

        activity.onBackPressed()
        // The WebView takes the first back, so the activity is not finishing.
        assertEquals(listOf(1, false), listOf(shadow.goBackInvocations, activity.isFinishing))
        // The toolbar's back arrow goes back the same way.
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map(toolbar::getChildAt).filterIsInstance<ImageButton>().single().performClick()
        // With the history used up, back finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutUrlTheScreenClosesWithAMessage() {
        // An intent with no url extra makes the activity finish at once and toast the
        // webview_error string.
        val activity = open(Intent())
        assertTrue(activity.isFinishing)
        assertEquals(activity.getString(R.string.webview_error), ShadowToast.getTextOfLatestToast())
    }
}
