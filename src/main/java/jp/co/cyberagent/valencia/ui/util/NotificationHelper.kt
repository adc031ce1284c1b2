/*
 * Builds and posts a notification from NotificationData on the main thread, after Glide downloads
 * its optional large icon and big picture on a background pool. Each loader returns a Deferred
 * bitmap that resolves to null when its URL is absent or loading fails, and showNotification then
 * keeps the text-only style. Tapping the notification opens the intent from
 * DispatchActivity.makeIntent and dismisses it.
 */
package jp.co.cyberagent.valencia.ui.util

import android.app.NotificationManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import com.bumptech.glide.RequestManager
import java.util.concurrent.ExecutionException
import jp.co.cyberagent.valencia.GlideApp
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.NotificationData
import jp.co.cyberagent.valencia.ui.dispatch.DispatchActivity
import jp.co.cyberagent.valencia.util.NotificationChannels
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

object NotificationHelper {
fun showNotification(context: Context, data: NotificationData) {
  val res = context.resources
  val requestManager = GlideApp.with(context)
  val message = data.message

  // Each await suspends without blocking the main thread. The big picture load starts only after
  // the large icon finishes, because each Deferred is awaited before the next one is created.
  launch(UI) {
    val largeIcon = loadLargeIconAsync(data, requestManager, res).await()
    val bigPicture = loadBigPictureAsync(data, requestManager, res).await()

    // From Android O a channel id is required, so the general channel is created first and its id
    // is passed to the builder; older versions use the constructor without a channel.
    val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannels.createChannel(context, NotificationChannels.NotificationChannelType.GENERAL)
      val channelId = NotificationChannels.NotificationChannelType.GENERAL.channelId
      NotificationCompat.Builder(context, channelId)
    } else {
      NotificationCompat.Builder(context)
    }

    // notification is the same builder object, since each setter returns the builder, so the later
    // setLargeIcon and setStyle calls still apply to it.
    val notification = builder
            .setContentTitle(res.getString(R.string.notification_program_start_title))
            .setContentText(message)
            .setColor(ContextCompat.getColor(context, R.color.primary_black))
            .setSmallIcon(R.drawable.ic_notification)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))

    if (largeIcon != null) {
      builder.setLargeIcon(largeIcon)
    }

    if (bigPicture != null) {
      // A loaded big picture replaces the BigTextStyle set above, and the message becomes the
      // expanded title.
      builder.setStyle(NotificationCompat.BigPictureStyle()
              .setBigContentTitle(message)
              .bigPicture(bigPicture))
    }

    notification
            .setAutoCancel(true)
            .setContentIntent(DispatchActivity.makeIntent(context, data))

    try {
      val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      // notifyId identifies the notification, so posting again with the same id updates the
      // existing one instead of adding a second.
      manager.notify(data.notifyId, notification.build())
    } catch (e: RuntimeException) {
      // Failures while posting the notification are ignored.
    }
  }
}

/**
 * Downloads the big picture on CommonPool at the size given by the app's dimension resources,
 * blocking that worker thread on get(). Returns null when bigPictureUrl is null, and logs and
 * returns null on interruption or a failed load.
 */
private fun loadBigPictureAsync(data: NotificationData, requestManager: RequestManager, resources: Resources): Deferred<Bitmap?> =
        async(CommonPool) {
          try {
            data.bigPictureUrl?.let { url ->
              val width = resources.getDimensionPixelSize(R.dimen.notification_big_picture_width)
              val height = resources.getDimensionPixelSize(R.dimen.notification_big_picture_height)
              return@async requestManager.asBitmap().load(url).submit(width, height).get()
            }
          } catch (e: InterruptedException) {
            BigPictureErrorHandler.logError(e)
          } catch (e: ExecutionException) {
            BigPictureErrorHandler.logError(e)
          }

          null
        }

/**
 * Works like loadBigPictureAsync but reads largeIconUrl, sizes the image by the platform's large
 * icon dimensions and logs through LargeIconErrorHandler.
 */
private fun loadLargeIconAsync(data: NotificationData, requestManager: RequestManager, resources: Resources): Deferred<Bitmap?> =
        async(CommonPool) {
          try {
            data.largeIconUrl?.let { url ->
              val width = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)
              val height = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
              return@async requestManager.asBitmap().load(url).submit(width, height).get()
            }
          } catch (e: InterruptedException) {
            LargeIconErrorHandler.logError(e)
          } catch (e: ExecutionException) {
            LargeIconErrorHandler.logError(e)
          }

          null
        }
}
