/*
 * Checks under Robolectric what IgrejaApplication's start leaves behind: one channel group and
 * three notification channels with fixed name, importance, vibration and group, plus a working
 * Prefs and LocalDB.
 */
package br.com.ixnorio.igreja

import android.app.NotificationManager
import br.com.ixnorio.igreja.database.local.LocalDB
import br.com.ixnorio.igreja.utils.Prefs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IgrejaApplicationTest {

    @Test
    fun startCreatesNotificationChannelsAndOpensStorage() {
        // Robolectric creates the manifest's application and runs its onCreate before the test
        // body, so channels and storage already exist here.
        val app = RuntimeEnvironment.getApplication() as IgrejaApplication
        val manager = app.getSystemService(NotificationManager::class.java)
        // Packs the four compared properties of a channel into one list so each channel takes a
        // single assertEquals; if a channel is missing, reading its name throws
        // NullPointerException.
        fun channel(id: String) = manager.getNotificationChannel(id)
            .let { listOf(it.name, it.importance, it.shouldVibrate(), it.group) }

        assertEquals("Group 1", manager.getNotificationChannelGroup("group1").name)
        assertEquals(listOf("Prayer", NotificationManager.IMPORTANCE_DEFAULT, false, "group1"),
            channel(IgrejaApplication.CHANNEL_ORACAO_ID))
        assertEquals(listOf("Radio", NotificationManager.IMPORTANCE_LOW, false, "group1"),
            channel(IgrejaApplication.CHANNEL_RADIO_ID))
        // Only this channel vibrates, and it belongs to no group, so its group is null.
        assertEquals(listOf("Other Notification", NotificationManager.IMPORTANCE_HIGH, true, null),
            channel(IgrejaApplication.CHANNEL_NOTIFICATIONS_ID))

        // Writing and reading back a value fails if Prefs.init never ran.
        Prefs.preferences.edit().putString("key", "value").commit()
        assertEquals("value", Prefs.preferences.getString("key", null))
        // Creating a table, inserting a row and reading it back shows LocalDB.init opened a
        // writable database.
        LocalDB.database.execSQL("CREATE TABLE note (text TEXT)")
        LocalDB.database.execSQL("INSERT INTO note VALUES (?)", arrayOf("value"))
        LocalDB.database.rawQuery("SELECT text FROM note", null).use {
            // moveToFirst places the cursor on the single row; column 0 is text.
            it.moveToFirst()
            assertEquals("value", it.getString(0))
        }
    }
}
