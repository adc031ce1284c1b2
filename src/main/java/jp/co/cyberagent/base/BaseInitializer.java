/*
 * Starts Base in two phases. initializePlugins runs on the main thread: it prepares cookie syncing
 * on older platforms, reads the default WebView user agent, starts IP address monitoring, calls
 * create on every non-null plugin, registers activity lifecycle callbacks and then asks the
 * executor to schedule startPlugins. startPlugins runs on the executor's worker: it extends the
 * user agent, fetches the advertising ID and tracking flag, starts each plugin and waits for all
 * their Async results before it reports completion to Base. stopNetworkMonitor ends the IP
 * monitoring begun in the first phase.
 */
package jp.co.cyberagent.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.base.async.Async;
import jp.co.cyberagent.base.async.AsyncException;
import jp.co.cyberagent.base.util.BLog;
import jp.co.cyberagent.base.util.VersionUtil;

/**
 * Initializer and worker for {@link Base}.
 */
final class BaseInitializer {
    private static final String TAG = "i";

    private BaseInitializer() { }

    /**
     * Initializes all plugins and start lifecycle callbacks.
     */
    static void initializePlugins(Base base, final BaseExecutor executor) {
        final Context context = base.getContext();

        ensureCookieSync(context);
        // The raw WebView user agent is stored here so that buildUserAgent in startPlugins can
        // append to it later.
        base.mSettings.mUserAgent = readUserAgent(context);

        IpAddressUtil.startMonitoring(context);

        for (Map.Entry<Class<? extends Plugin>, Plugin> entry : base.mPlugins.entrySet()) {
            Plugin plugin = entry.getValue();
            if (plugin == null) {
                continue;
            }

            plugin.create(context, base);
        }

        ((Application) context).registerActivityLifecycleCallbacks(new LifecycleHandler());

        // This is queued last, and the executor runs its work in order, so the plugin start comes
        // after every plugin has been created.
        executor.scheduleStart(base);
    }

    static void startPlugins(final Base base) {
        Context context = base.getContext();

        final BaseSettings settings = base.mSettings;
        // This appends to the user agent read in initializePlugins, so that phase must have run
        // first.
        settings.mUserAgent = buildUserAgent(base.getContext(), settings);
        // If Play Services is missing or the lookup fails, the ID is null and tracking counts as
        // limited, so mIsAdTrackingEnabled becomes false.
        settings.mAdvertisingId = AdvertisingIdHelper.getAdvertisingId(context);
        settings.mIsAdTrackingEnabled = !AdvertisingIdHelper.isAdTrackingLimited(context);

        List<Async<Void, AsyncException>> toEnsure = new ArrayList<>();

        for (Map.Entry<Class<? extends Plugin>, Plugin> entry : base.mPlugins.entrySet()) {
            Plugin plugin = entry.getValue();
            if (plugin == null) {
                continue;
            }

            toEnsure.add(plugin.start(context, base));
        }

        // Async.all collects the start result of every plugin; completeInitialize gets null on
        // success or the failing exception.
        Async.all(toEnsure).done(new Callback<List<Void>, AsyncException>() {
            @Override
            public void onResult(List<Void> result, AsyncException exception) {
                if (exception != null) {
                    BLog.e(TAG, "Base initialization failed with exception: %s", exception);
                } else {
                    BLog.d(TAG, "Base initialization succeeded: %s", base);
                }

                base.completeInitialize(exception);
            }
        });
    }

    /**
     * Stops network monitoring.
     */
    static void stopNetworkMonitor() {
        IpAddressUtil.stopMonitoring();
    }

    /**
     * Creates the {@link CookieSyncManager} instance before Lollipop.
     */
    private static void ensureCookieSync(Context context) {
        if (VersionUtil.isLollipopOrLater()) {
            return;
        }

        CookieSyncManager.createInstance(context);
    }

    /**
     * Reads the default user agent of a {@link WebView}.
     *
     * @return DefaultUserAgent
     */
    private static String readUserAgent(Context context) {
        WebView webView = new WebView(context);
        String userAgent = webView.getSettings().getUserAgentString();
        // The temporary WebView is destroyed as soon as its settings have been read.
        webView.destroy();
        return userAgent;
    }

    /**
     * Build a user agent string.
     *
     * @return User Agent string
     */
    private static String buildUserAgent(Context context, BaseSettings settings) {
        StringBuilder sb = new StringBuilder(300);

        // Device Info
        sb.append(settings.mUserAgent);

        if (!TextUtils.isEmpty(settings.mAppUserAgent)) {
            sb.append(' ').append(settings.mAppUserAgent);
        }

        String parrotAppId = settings.getParrotAppId();
        String appVersion = VersionUtil.getAppVersionName(context);

        // Example: with WebView agent W, app agent A, a null app ID and version 2.3, the result is
        // W A CaBase/1.0 (;;2.3), because null parts become empty between the semicolons.
        sb.append(" CaBase/")
                .append("1.0")
                .append(" (")
                .append("")
                .append(';')
                .append(parrotAppId == null ? "" : parrotAppId)
                .append(';')
                .append(appVersion == null ? "" : appVersion)
                .append(')');

        return sb.toString();
    }

}
