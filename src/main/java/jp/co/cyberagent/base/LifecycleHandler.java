/*
 * Tracks whether any activity of the app is started or resumed by counting lifecycle callbacks in
 * static fields, so every instance shares one set of counters. The app counts as visible while
 * starts outnumber stops and as in the foreground while resumes outnumber pauses. The counts only
 * move once this is registered as Application.ActivityLifecycleCallbacks.
 */
package jp.co.cyberagent.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * アプリケーションがフォアグランドとバックグラウンドどちらにあるかを判定するクラスです.
 * <pre>
 * {@code
 * if (LifecycleHandler.isApplicationVisible()) {
 *     // アプリ表示中の処理
 * } else {
 *     // アプリ非表示時の処理
 * }
 * if (LifecycleHandler.isApplicationInForeground()) {
 *     // アプリフォアグランド時の処理
 * } else {
 *     // アプリがバックグランド時の処理
 * }
 * }
 * </pre>
 */
public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private static int resumed;
    private static int paused;
    private static int started;
    private static int stopped;

    /* package */LifecycleHandler() {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resetForegroundCounter();
        ++resumed;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resetForegroundCounter();
        ++paused;
    }


    /**
     * When either counter reaches Integer.MAX_VALUE both drop by that amount, keeping their
     * difference; e.g. resumed MAX_VALUE and paused MAX_VALUE - 1 become 0 and -1, so resumed >
     * paused still holds.
     */
    private static void resetForegroundCounter() {
        if (resumed == Integer.MAX_VALUE || paused == Integer.MAX_VALUE) {
            resumed -= Integer.MAX_VALUE;
            paused -= Integer.MAX_VALUE;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        resetVisibleCounter();
        ++started;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        resetVisibleCounter();
        ++stopped;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Same overflow guard for the visibility pair, checked before each increment.
     */
    private static void resetVisibleCounter() {
        if (started == Integer.MAX_VALUE || stopped == Integer.MAX_VALUE) {
            started -= Integer.MAX_VALUE;
            stopped -= Integer.MAX_VALUE;
        }
    }


    /**
     * アプリケーションが起動中かどうかを判定します.
     *
     * @return 起動中ならtrue
     */
    public static boolean isApplicationVisible() {
        return started > stopped;
    }

    /**
     * アプリケーションが前面かどうかを判定します.
     *
     * @return 前面表示ならtrue
     */
    public static boolean isApplicationInForeground() {
        return resumed > paused;
    }

}
