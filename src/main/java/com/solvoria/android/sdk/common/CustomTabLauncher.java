/*
 * Opens a URL in a Custom Tab and reports once, through ResultListener, how the tab ended. open
 * binds the Custom Tabs service. When it connects, a session with a navigation callback is created
 * and the tab is launched from the weakly held activity. Application lifecycle callbacks then
 * watch that activity: resuming it after the tab reported hidden counts as Closed, and its
 * destruction or a service disconnect counts as AutoClosed. Every report goes through
 * notifyListener, which sends at most one result per open, then unregisters the callbacks and
 * unbinds the service.
 */
package com.solvoria.android.sdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.customtabs.CustomTabsCallback;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;

import com.solvoria.android.sdk.common.util.ActivityUtil;

import java.lang.ref.WeakReference;

/**
 * Custom Tabs の起動用の Helper クラス。
 */
final class CustomTabLauncher {

    private final Application application;
    /**
     * A weak reference does not keep the activity from being collected, so it may be null when
     * read.
     */
    private final WeakReference<Activity> activityRef;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private ResultListener listener;

    /**
     * True when the tab last reported TAB_HIDDEN; only then does resuming the activity count as
     * Closed.
     */
    private boolean tabHidden;

    /**
     * Prevents a second onResult call; only open resets it.
     */
    private boolean resultSent;

    public CustomTabLauncher(Activity activity) {
        this.application = activity.getApplication();
        this.activityRef = new WeakReference<>(activity);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    private CustomTabsServiceConnection connection;
    private CustomTabsCallback callback;

    public void open(String url) {
        // Clears resultSent so this open can report. If a connection is still bound,
        // bindCustomTabService returns without launching.
        this.resultSent = false;
        bindCustomTabService(url);
    }

    public void close() {
        unregisterLifecycle();
        unbindCustomTabService();
    }

    private void notifyListener(CloseReason reason) {
        if (listener != null && !resultSent) {
            listener.onResult(this, reason);
            this.resultSent = true;
        }
        // close runs even when no result is sent, so every report path releases the service and
        // the lifecycle callbacks.
        close();
    }

    private void launchTab(Activity activity, String url, CustomTabsSession session) {
        // Callbacks are registered only now, so activity events before the tab is launched are not
        // seen.
        registerLifecycle();
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(session);
        CustomTabsIntent customTabs = builder.build();
        // Below KITKAT the intent is pinned to the same browser package the service was bound to.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            customTabs.intent.setPackage("com.android.chrome");
        }
        // FLAG_ACTIVITY_NO_HISTORY keeps the tab off the back stack once the user leaves it.
        customTabs.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        customTabs.launchUrl(activity, Uri.parse(url));
    }

    private void unbindCustomTabService() {
        if (connection != null) {
            // Nulling the connection lets the next open bind again.
            application.unbindService(connection);
            connection = null;
            callback = null;
        }
    }

    private void bindCustomTabService(final String url) {
        // A second open while a connection exists does nothing.
        if (connection != null) return;

        connection = createConnection(url);
        boolean bound = CustomTabsClient.bindCustomTabsService(application, "com.android.chrome", connection);

        // A failed bind reports OpenFailure at once, and the close inside notifyListener clears
        // the connection.
        if (!bound) {
            // Open failure.
            notifyListener(CloseReason.OpenFailure);
        }
    }

    private CustomTabsServiceConnection createConnection(final String url) {
        return new CustomTabsServiceConnection() {

            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                callback = createNavigationCallback();
                Activity activity = activityRef.get();
                // If the activity is gone or no longer alive when the service connects, no tab is
                // launched and AutoClosed is reported.
                if (ActivityUtil.isAlive(activity)) {
                    launchTab(activity, url, client.newSession(callback));
                } else {
                    notifyListener(CloseReason.AutoClosed);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                notifyListener(CloseReason.AutoClosed);
            }
        };
    }

    private CustomTabsCallback createNavigationCallback() {
        // Each new session starts with the tab counted as shown.
        tabHidden = false;
        return new CustomTabsCallback() {

            // タブが非表示かどうかを記録する
            @Override
            public void onNavigationEvent(int navigationEvent, Bundle extras) {
                if (navigationEvent == CustomTabsCallback.TAB_HIDDEN) {
                    tabHidden = true;
                } else if (navigationEvent == CustomTabsCallback.TAB_SHOWN) {
                    tabHidden = false;
                }
            }
        };
    }

    private void registerLifecycle() {
        lifecycleCallbacks = createLifecycleCallbacks();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void unregisterLifecycle() {
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    private Application.ActivityLifecycleCallbacks createLifecycleCallbacks() {
        return new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the launching activity matters; events from other activities are ignored.
                if (activity.equals(activityRef.get())) {
                    notifyListener(CloseReason.AutoClosed);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // A resume while the tab is still shown, such as right after launch, reports
                // nothing.
                if (activity.equals(activityRef.get()) && tabHidden) {
                    notifyListener(CloseReason.Closed);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        };
    }

    /**
     * OpenFailure means binding failed, AutoClosed means the activity died or the service dropped,
     * and Closed means the activity resumed after the tab was hidden.
     */
    public static enum CloseReason {
        OpenFailure,
        AutoClosed,
        Closed,
    }

    public static interface ResultListener {
        public void onResult(CustomTabLauncher launcher, CloseReason reason);
    }
}
