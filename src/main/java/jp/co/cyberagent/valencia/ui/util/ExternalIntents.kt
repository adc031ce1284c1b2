/*
 * Opens external screens from the app: social profiles, the store listing, web pages, a pre-filled
 * support mail and the system app-details and overlay-permission settings. Most launchers take a
 * nullable Activity or Context and return silently when it is null. Before starting an intent they
 * ask the package manager whether any activity resolves it, and otherwise fall back along a chain:
 * a native app, then the web, then an error log through Timber. openInChrome and openStoreListing
 * end their chains in openUrl, and each policy and help helper delegates to openInChrome.
 */
package jp.co.cyberagent.valencia.ui.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.app.Fragment
import timber.log.Timber
import jp.co.cyberagent.valencia.R
import java.util.regex.Pattern

object ExternalIntents {
fun openStaffTwitter(activity: Activity?) = openTwitterAccount(activity, "example_staff")

/**
 * Tries the Twitter app's user URI first, then the web profile; if neither resolves, only an error
 * is logged.
 */
fun openTwitterAccount(activity: Activity?, account: String) { with(activity ?: return) {
    val twitterApp = Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=$account"))
    // Checking for a resolving activity first avoids the ActivityNotFoundException that
    // startActivity throws when nothing handles the intent.
    if (packageManager.queryIntentActivities(twitterApp, 0).size > 0) {
        twitterApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(twitterApp)
        return
    }
    val twitterWeb = Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/$account"))
    if (packageManager.queryIntentActivities(twitterWeb, 0).size > 0) {
        twitterWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(twitterWeb)
        return
    }
    Timber.e(IllegalStateException("Activity not found."), "Official Twitter page can't open.")
}}

/**
 * The store app URI uses this app's own package name; without a store app the same listing opens
 * as a web page through openUrl.
 */
fun openStoreListing(activity: Activity?) { with(activity ?: return) {
    val marketApp = Intent(Intent
            .ACTION_VIEW,
            Uri.parse("market://details?id=$packageName"))
    if (packageManager.queryIntentActivities(marketApp, 0).size > 0) {
        marketApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(marketApp)
        return
    }
    openUrl(this, "https://play.google.com/store/apps/details?id=$packageName")
}}

/**
 * The context may be a non-Activity one, which is why the intent gets FLAG_ACTIVITY_NEW_TASK
 * before startActivity.
 */
fun openUrl(context: Context?, url: String) { with(context ?: return) {
    val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (packageManager.queryIntentActivities(webIntent, 0).size > 0) {
        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(webIntent)
        return
    }
    Timber.e(IllegalStateException("Activity not found."), "$url can't open.")
}}

fun openInChrome(activity: Activity?, url: String) { with(activity ?: return) {
    val chromeIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The explicit component makes the query resolve only when that exact Chrome activity is
        // installed.
        setClassName("com.android.chrome", "com.google.android.apps.chrome.Main")
    }
    if (packageManager.queryIntentActivities(chromeIntent, 0).size > 0) {
        startActivity(chromeIntent)
        return
    }

    // apply changes chromeIntent itself, so this is the same object with only the component
    // swapped; the NEW_TASK flag carries over.
    val commonBrowserIntent = chromeIntent.apply {
        setClassName("com.android.browser", "com.android.browser.BrowserActivity")
    }
    if (packageManager.queryIntentActivities(commonBrowserIntent, 0).size > 0) {
        startActivity(commonBrowserIntent)
        return
    }

    // openUrl builds a fresh intent with no component, so any app that handles the URL can take
    // it.
    openUrl(this, url)
}}

/**
 * find searches anywhere in the text and the group is greedy, so everything after the prefix is
 * returned, e.g. a tail of "abc/status/1" gives "abc/status/1"; no match gives null.
 */
fun twitterIdFromUrl(siteUrl: String): String? {
    val matcher = Pattern.compile("https://twitter.com/(.*)").matcher(siteUrl)

    if (matcher.find()) {
        return matcher.group(1)
    }
    return null
}

/**
 * ACTION_SENDTO with a mailto URI limits handlers to mail apps; subject and body are filled from
 * format strings whose placeholders must follow the argument order user ID, OS label, build string
 * and, for the body, device model.
 */
fun sendSupportMail(activity: Activity?, userId: String) { with(activity ?: return) {
    val mail = Intent(Intent.ACTION_SENDTO)
    mail.data = Uri.parse("mailto:info@support.example")
    mail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    val res = resources
    mail.putExtra(Intent.EXTRA_SUBJECT, String.format(res.getString(R.string.settings_support_mail_title), userId, "Android" + Build.VERSION.RELEASE, "4.5.2.154"))
    mail.putExtra(Intent.EXTRA_TEXT, String.format(res.getString(R.string.settings_support_mail_text), userId, "Android" + Build.VERSION.RELEASE, "4.5.2.154", Build.MODEL))
    startActivity(mail)
}}

/**
 * With a request code the result returns to this activity's onActivityResult; with null it is a
 * plain start.
 */
fun openActivityAppSettings(activity: Activity?, requestCode: Int? = null) { with(activity ?: return) {
    val intent = Intent().apply {
        action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        data = Uri.fromParts("package", this@with.packageName, null)
    }

    requestCode?.let {
        startActivityForResult(intent, it)
    } ?: run {
        startActivity(intent)
    }
}}

/**
 * Same as openActivityAppSettings, but started through the fragment so a result reaches the
 * fragment's onActivityResult.
 */
fun openFragmentAppSettings(fragment: Fragment, requestCode: Int?) { with(fragment) {
    val intent = Intent().apply {
        action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        data = Uri.fromParts("package", this@with.context?.packageName, null)
    }

    requestCode?.let {
        startActivityForResult(intent, it)
    } ?: run {
        startActivity(intent)
    }
}}

fun openBlog(activity: Activity?) {
    openUrl(activity, "http://blog.service.example/")
}

fun openPrivacyPolicy(activity: Activity?) {
    openInChrome(activity, "https://www.company.example/privacy")
}

fun openChannelRequest(activity: Activity?) {
    openInChrome(activity, "https://service.example/lp/channelrequest")
}

fun openTerms(activity: Activity?) {
    openInChrome(activity, "https://service.example/policy/tos")
}

fun openCommerceLaw(activity: Activity?) {
    openInChrome(activity, "https://service.example/policy/sct")
}

fun openSubscriptionPolicy(activity: Activity?) {
    openInChrome(activity, "https://service.example/policy/subscription")
}

fun openCurrencyGuidelines(activity: Activity?) {
    openInChrome(activity, "https://service.example/policy/currency_guidelines")
}

fun openSettlementPolicy(activity: Activity?) {
    openInChrome(activity, "https://service.example/policy/settlement")
}

fun openHelp(activity: Activity?) {
    openInChrome(activity, "https://service.example/help")
}

fun openConnectPolicy(activity: Activity?) {
    openInChrome(activity, "https://service.example/policy/connect")
}

fun openFreshIdHelp(activity: Activity?) {
    // The part after # selects a section of the help page; the two helpers below differ only in
    // that section.
    openInChrome(activity, "https://service.example/help#SERVICE_ID")
}

fun openOnetimePasswordHelp(activity: Activity?) {
    openInChrome(activity, "https://service.example/help#ONETIME_PASSWORD")
}

fun openSubscriptionHelp(activity: Activity?) {
    openInChrome(activity, "https://service.example/help#SUBSCRIPTION")
}

fun overlayPermissionIntent(packageName: String): Intent? {
    // ACTION_MANAGE_OVERLAY_PERMISSION exists only from API 23, so callers must handle null on
    // older devices.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        return null
    }
    return Intent(Settings
            .ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
}
}
