/*
 * Serves as a runnable start of the app rather than a check. It prints the application class and,
 * only when the url system property is given, opens WebViewActivity with that URL and prints the
 * title its action bar shows.
 */
package br.com.ixnorio.igreja

import android.content.Intent
import br.com.ixnorio.igreja.activities.WebViewActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The README's start: IgrejaApplication and, given -Durl, WebViewActivity. */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Started ${app.javaClass.name}")
        // Without -Durl the elvis return ends the test here, after starting only the application.
        val intent = Intent(app, WebViewActivity::class.java).putExtra("url", System.getProperty("url") ?: return)
        // The title property is optional; when it is absent, no title extra is put on the intent.
        System.getProperty("title")?.let { intent.putExtra("title", it) }
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        println("Opened ${activity.javaClass.name}: ${activity.supportActionBar?.title}")
    }
}
