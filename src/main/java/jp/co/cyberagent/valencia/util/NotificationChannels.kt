/*
 * Creates Android O notification channels from a fixed enum, one channel per type. Each channel
 * uses the enum constant's name as its id and a string resource as its visible name. Creation is
 * skipped when a channel with that id already exists.
 */
package jp.co.cyberagent.valencia.util

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.annotation.StringRes
import jp.co.cyberagent.valencia.R
@TargetApi(Build.VERSION_CODES.O)
object NotificationChannels {
    fun createChannel(
            context: Context,
            channel: NotificationChannelType,
            importance: Int = NotificationManager.IMPORTANCE_DEFAULT
    ) {
        val manager = context.getSystemService(NotificationManager::class.java)!!
        // An existing channel is left untouched, so a different importance passed on a later call
        // is never applied to it.
        if (manager.getNotificationChannel(channel.channelId) != null) {
            return
        } else {
            manager.createNotificationChannel(
                NotificationChannel(channel.channelId, context.getString(channel.nameResId), importance)
            )
        }
    }

    enum class NotificationChannelType(@StringRes val nameResId: Int) {
        GENERAL(R.string.notification_channel_general),
        BACKGROUND_PLAYER(R.string.notification_channel_background_player);

        /**
         * The id is the constant's name, for example "GENERAL", so renaming a constant creates a
         * separate channel.
         */
        val channelId: String
            get() = name
    }
}
