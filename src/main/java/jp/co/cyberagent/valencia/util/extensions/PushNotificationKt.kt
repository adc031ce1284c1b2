package jp.co.cyberagent.valencia.util.extensions

import android.content.Context
import android.support.v4.app.NotificationManagerCompat
import jp.co.cyberagent.valencia.data.prefs.getGrowthPushNotificationEnabled

/** Push notifications reach the user: the system lets the app notify and the app's setting is on. */
fun Context.isReceivePushNotification(): Boolean =
    NotificationManagerCompat.from(this).areNotificationsEnabled() && getGrowthPushNotificationEnabled().get() == true

/** The user turned push notifications off in the app's settings. */
fun Context.isRejectPushNotification(): Boolean = getGrowthPushNotificationEnabled().get() == false
