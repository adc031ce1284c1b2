/*
 * Gates SDK auth dialogs through one process-wide flag: canOpenDialog claims it atomically and
 * notifyDialogDismiss releases it. Helpers close the tagged dialog and post work to the main
 * thread.
 */
package com.solvoria.android.sdk.common;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 認証ダイアログを開くロジックの基底クラス。SDK全体で同時に開ける認証ダイアログは1つだけで、
 * notifyDialogDismissで次が開けるようになる。
 */
abstract class AbstractDialogLogic {

    /**
     * Static, so it is shared by every subclass instance; a claim that is never released blocks
     * all later dialogs.
     */
    private static final AtomicBoolean sDialogOpen = new AtomicBoolean(false);

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * ダイアログが開いていなければ開いている状態にしてtrueを返す。
     */
    boolean canOpenDialog() {
        return sDialogOpen.compareAndSet(false, true);
    }

    void notifyDialogDismiss() {
        sDialogOpen.set(false);
    }

    /**
     * 共通のタグで表示中のダイアログを閉じる。
     */
    void closeDialogs(FragmentManager manager) {
        Fragment fragment = manager.findFragmentByTag("dialog_tag");
        // The instanceof check also rejects null when no fragment has the tag.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    /**
     * 常にメインスレッドへpostする。呼び出し元が戻った後に実行される。
     */
    void runOnUiThread(Runnable action) {
        mHandler.post(action);
    }
}
