/*
 * Shows the URL passed in the launching intent inside a WebView, with a toolbar, a progress bar
 * and a retry error layout. onCreate inflates the binding, fills the error layout and calls the
 * subclass hooks setupToolbar and setupErrorView. It then styles the toolbar and reads the "url"
 * extra, which either starts loading or closes the activity. The WebViewClient and WebChromeClient
 * switch visibility between progress, page and error layout. Each client callback then forwards to
 * an abstract hook, so subclasses add behaviour without replacing the clients.
 */
package br.com.ixnorio.igreja.activities.base

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import br.com.ixnorio.igreja.R
import br.com.ixnorio.igreja.databinding.ActivityBaseWebViewBinding
import br.com.ixnorio.igreja.utils.initDarkToolbar

abstract class BaseWebViewActivity : AppCompatActivity() {

    /**
     * Inflated on first access, which is setContentView in onCreate; every view looked up by id
     * later lives inside this root.
     */
    internal val binding: ActivityBaseWebViewBinding by lazy {
        ActivityBaseWebViewBinding.inflate(layoutInflater)
    }

    /**
     * Read from the intent once, on first use; a missing or null "title" extra gives an empty
     * string.
     */
    private val toolbarTitle: String by lazy {
        extraTitle
    }

    private val webViewClient: WebViewClient by lazy {
        createWebViewClient()
    }

    private val webChromeClient: WebChromeClient by lazy {
        createWebChromeClient()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The error layout is filled and its button wired before any page loads, so an early error
        // callback never shows an empty layout.
        setErrorView()
        setupToolbar(toolbarTitle)
        initDarkToolbar(this, findViewById<Toolbar>(R.id.toolbar), toolbarTitle, true)
        // Reading this property runs its getter, which either starts loading the page or closes
        // the activity; the value itself is Unit.
        extraUrl
    }

    private fun setErrorView() {
        findViewById<View>(R.id.layout_webview_error)
            .findViewById<TextView>(R.id.title_textview).text = getString(R.string.check_connection_title)
        findViewById<View>(R.id.layout_webview_error)
            .findViewById<TextView>(R.id.description_textview).text =
            getString(R.string.check_connection_description)
        findViewById<View>(R.id.layout_webview_error)
            .findViewById<Button>(R.id.dialog_button).text = getString(R.string.reload_caps)
        findViewById<View>(R.id.layout_webview_error)
            .findViewById<Button>(R.id.dialog_button).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Reloading triggers onPageStarted again, which hides the error layout and
                    // shows the progress bar.
                    findViewById<WebView>(R.id.webview).reload()
                }
            })

        // The subclass gets the already filled-in layout and can restyle or extend it.
        setupErrorView(findViewById<View>(R.id.layout_webview_error))
    }

    /**
     * Each hook below runs after the base class has made its own view changes for the matching
     * client callback.
     */
    abstract fun setupToolbar(toolbarTitle: String)

    abstract fun setupErrorView(layoutError: View)

    abstract fun setOnPageStarted()

    abstract fun setOnPageFinished(url: String)

    abstract fun setOnLoadResource()

    abstract fun setOnReceivedError()

    abstract fun setOnReceivedHttpError()

    abstract fun setOnReceivedSslError()

    /**
     * The getter re-reads the intent on every access; toolbarTitle caches its first result.
     */
    private val extraTitle: String
        get() {
            return if (intent.hasExtra("title")) {
                intent.getStringExtra("title") ?: ""
            } else {
                ""
            }
        }

    private val extraUrl: Unit
        get() {
            if (intent.hasExtra("url")) {
                // The !! throws if the extra is present but null or not a String.
                val url: String = intent.getStringExtra("url")!!
                initWebView(url)
            } else {
                // With no url the activity closes and a short toast tells the user the page cannot
                // open.
                finish()
                Toast.makeText(this, R.string.webview_error, Toast.LENGTH_SHORT).show()
            }
        }

    private fun initWebView(url: String) {
        // JavaScript, DOM storage, the clients and cookie settings are all applied before loadUrl,
        // so the first page already has them.
        findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webview).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.webview).webViewClient = webViewClient
        findViewById<WebView>(R.id.webview).webChromeClient = webChromeClient
        CookieManager.getInstance().setAcceptCookie(true)
        // Third-party cookies are allowed per WebView instance, so this call needs the WebView
        // itself.
        CookieManager.getInstance().setAcceptThirdPartyCookies(findViewById<WebView>(R.id.webview), true)
        findViewById<WebView>(R.id.webview).loadUrl(url)
    }

    override fun onBackPressed() {
        // Back steps through the page history first and leaves the activity only when there is
        // none.
        if (findViewById<WebView>(R.id.webview).canGoBack()) {
            findViewById<WebView>(R.id.webview).goBack()
        } else {
            super.onBackPressed()
        }
    }

    private fun createWebViewClient() =
        object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                // A null url reaches the hook as an empty string.
                setOnPageFinished(url ?: "")
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The page stays hidden on each navigation until progress reaches 100, so a
                // half-drawn page is never shown.
                findViewById<WebView>(R.id.webview).visibility = View.GONE
                findViewById<View>(R.id.layout_webview_error).visibility = View.GONE
                findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                setOnPageStarted()
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                setOnLoadResource()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Only a failed main page shows the error layout, not a failed image or script.
                if (request?.isForMainFrame == true) {
                    findViewById<WebView>(R.id.webview).visibility = View.GONE
                    findViewById<View>(R.id.layout_webview_error).visibility = View.VISIBLE
                }
                // The hook runs for every failed request, including images and scripts, not only
                // the main page.
                setOnReceivedError()
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // HTTP error statuses such as 404 only reach the hook; the error layout is not
                // shown for them.
                setOnReceivedHttpError()
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // The base WebViewClient cancels the request on a certificate error, so the page
                // does not load and the hook is only notified.
                super.onReceivedSslError(view, handler, error)
                setOnReceivedSslError()
            }
        }

    private fun createWebChromeClient() =
        object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Only exactly 100 reveals the page; at 40 it stays hidden. The progress bar
                // itself is hidden separately, in onPageFinished.
                if (newProgress == 100) {
                    findViewById<WebView>(R.id.webview).visibility = View.VISIBLE
                }
            }
        }
}
