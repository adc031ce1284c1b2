package jp.co.cyberagent.valencia.ui.util

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import jp.co.cyberagent.valencia.R
object ShareIntents {

    /**
     * @param packageToText
     *   Providing a custom text for the message per package to share based on the package name.
     *   The lower-cased package name of each target application is the given value.
     */
    fun createShareIntent(context: Context,
                          packageToText: (String) -> String): Intent? {
        val baseIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
        }
        // An empty result means no app handles plain-text sharing, so the function returns null.
        val platformIntents = context.packageManager.queryIntentActivities(baseIntent, 0)

        // Return null if there is no supported application
        if (platformIntents.size <= 0) return null

        // The flag is set on baseIntent before cloning, so every per-app clone inherits it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            baseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        } else {
            @Suppress("DEPRECATION")
            baseIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
        }
        // The list is non-empty here. The first target becomes the chooser's main intent and the
        // rest go in EXTRA_INITIAL_INTENTS, which is empty when there is one target.
        return ArrayList<Intent>().apply {
            platformIntents.forEach {
                (baseIntent.clone() as Intent).let { intent ->
                    intent.putExtra(Intent.EXTRA_TEXT, packageToText(it.activityInfo.packageName.toLowerCase()))
                    intent.setClassName(it.activityInfo.packageName, it.activityInfo.name)
                    add(intent)
                }
            }
        }.let { cloneIntents ->
            Intent.createChooser(cloneIntents.removeAt(0),
                    context.getString(R.string.chooser_share_title)).apply {
                putExtra(Intent.EXTRA_INITIAL_INTENTS, cloneIntents.toTypedArray<Parcelable>())
            }
        }
    }
}
