/*
 * Prepares app-wide services when the process starts. Prefs and LocalDB get the application
 * context, and ViewPump is set up so inflated views get a default font. On Android O and later it
 * also registers a notification group and three channels. The companion constants give other code
 * the notification ids and channel ids to post with, and the channel ids match the channels
 * registered here.
 */
package br.com.ixnorio.igreja

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.os.Build
import br.com.ixnorio.igreja.database.local.LocalDB
import br.com.ixnorio.igreja.utils.Prefs
import dagger.hilt.android.HiltAndroidApp
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump

/**
 * Hilt builds the application component in super.onCreate, so injection is ready before the rest
 * of onCreate runs.
 */
@HiltAndroidApp(android.app.Application::class)
class IgrejaApplication : Hilt_IgrejaApplication() {
    /**
     * Each notification kind has its own id, because NotificationManager.notify replaces a shown
     * notification that has the same id.
     */
    companion object {
        const val NOTIFICATIONS_ID_ORACAO = 1
        const val NOTIFICATIONS_ID_RADIO = 2
        const val NOTIFICATIONS_ID_DEFAULT = 0

        /**
         * These ids must match the channels created in createNotificationChannels, since on
         * Android O and later a notification posted to an unregistered channel is not shown.
         */
        const val CHANNEL_NOTIFICATIONS_ID: String = "FamiliaDaFeChurchHortolandia_notificacao"
        const val CHANNEL_ORACAO_ID: String = "FamiliaDaFeChurchHortolandia_oracao"
        const val CHANNEL_RADIO_ID: String = "FamiliaDaFeChurchHortolandia_radio"

    }

    /**
     * Shared only by the prayer and radio channels; the other-notifications channel stays outside
     * any group.
     */
    private val GROUP_1_ID = "group1"

    override fun onCreate() {
        super.onCreate()
        // Prefs and LocalDB are given the application context before anything else here, ahead of
        // any activity that may read them.
        Prefs.init(this)

        LocalDB.init(this)

        // Every inflated view passes through the Calligraphy interceptor: a view with the fontPath
        // attribute uses that font, and any other view gets the Avenir light default.
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/AvenirLTStd-Light.otf")
                            .setFontAttrId(R.attr.fontPath)
                            .build()
                    )
                )
                .build()
        )
        createNotificationChannels()

    }



    private fun createNotificationChannels() {
        // Channels exist only from API 26; below it the channel ids passed with notifications are
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val group1 = NotificationChannelGroup(
                GROUP_1_ID, "Group 1"
            )
            val oracaoChannel = NotificationChannel(
                CHANNEL_ORACAO_ID,
                "Prayer",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            oracaoChannel.description = "This is prayer channel"
            oracaoChannel.group = GROUP_1_ID


            val radioChannel = NotificationChannel(
                CHANNEL_RADIO_ID,
                "Radio",
                NotificationManager.IMPORTANCE_LOW
            )
            radioChannel.description = "This is radio channel"
            radioChannel.group = GROUP_1_ID

            val notificationChannel = NotificationChannel(
                CHANNEL_NOTIFICATIONS_ID,
                "Other Notification",
                NotificationManager.IMPORTANCE_HIGH
            )
            // The only high-importance channel, and the only one that vibrates.
            notificationChannel.enableVibration(true)
            notificationChannel.description = "This is other notifications channel"

            val manager = getSystemService(
                NotificationManager::class.java
            )
            // The group is registered before the two channels that name GROUP_1_ID. Creating a
            // channel whose id already exists only updates its name and description, so running
            // this on every start keeps user settings.
            manager.createNotificationChannelGroup(group1)
            manager.createNotificationChannel(notificationChannel)
            manager.createNotificationChannel(oracaoChannel)
            manager.createNotificationChannel(radioChannel)
        }
    }

}
