/*
 * Hosts the SDK's authentication dialogs in a FragmentActivity that each static start method
 * launches with an operation code, a callback id and per-operation extras. onCreate reads those
 * extras back and hands the matching call to the AuthFlowManager from Solvoria, passing its own
 * fragment manager so the dialogs attach to this activity. The callback id ties the activity to
 * the caller: onDestroy reports a failure for it whenever the activity ends for a reason other
 * than an orientation change, and finishIfNeed decides when a closing dialog should end the
 * activity.
 */
package com.solvoria.android.sdk.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.solvoria.android.sdk.common.dialog.CustomWebDialog;
import com.solvoria.android.sdk.common.exception.UnauthorizedException;
import com.solvoria.android.sdk.common.util.AmLog;

import java.util.HashMap;

@SuppressLint("Registered")
public class SolvoriaOAuthActivity extends FragmentActivity implements RegisterConfirmDialogFragment.RegisterCancelListener {

    private static final String TAG = SolvoriaOAuthActivity.class.getSimpleName();
    /**
     * Extra keys written by the start methods and read back in onCreate and onDestroy; both sides
     * use the same constants, so the string values only need to be distinct from one another.
     */
    private static final String BUNDLE_KEY_CALLBACK_ID = "callback_id";
    private static final String BUNDLE_KEY_PROVIDER = "provider";
    private static final String BUNDLE_KEY_CUSTOM_DIALOG = "custom_dialog";
    private static final String BUNDLE_KEY_OPERATION = "operation";
    private static final String BUNDLE_KEY_IS_ALL_LOGOUT = "all_logout";
    private static final String BUNDLE_KEY_IS_LOGOUT = "is_logout";
    private static final String BUNDLE_KEY_OPTION_PARAMS = "option_params";
    private static final String BUNDLE_KEY_DISNABLE_SSO = "disnable_sso";
    /**
     * Operation codes stored under BUNDLE_KEY_OPERATION. None of them is 0, so an intent without
     * that extra, where getInt returns 0, lands in onCreate's default branch.
     */
    private static final int OPERATION_LOGIN = 1;
    private static final int OPERATION_ADD_CONNECT = 3;
    private static final int OPERATION_LOGOUT = 4;
    private static final int OPERATION_REGISTER = 10;

    /**
     * ログイン画面起動用
     * @param context {@link android.content.Context}
     * @param provider プロバイダ
     * @param callback_id callback_id
     * @param customDialog {@link CustomWebDialog}
     * @param optionParams 登録時に送信するオプションパラメータ
     */
    public static void startActivityForLogin(Context context, int provider, long callback_id,
                                             CustomWebDialog customDialog, HashMap<String, String> optionParams, boolean isLogout, boolean disable_sso) {

        // Login is the only operation that sends option params, the logout flag and the SSO
        // switch; the other start methods leave those extras absent, and onCreate then reads null
        // or false for them.
        Intent intent = new Intent(context, SolvoriaOAuthActivity.class);
        intent.putExtra(BUNDLE_KEY_PROVIDER, provider);
        intent.putExtra(BUNDLE_KEY_CALLBACK_ID, callback_id);
        intent.putExtra(BUNDLE_KEY_OPERATION, OPERATION_LOGIN);
        intent.putExtra(BUNDLE_KEY_CUSTOM_DIALOG, customDialog);
        intent.putExtra(BUNDLE_KEY_OPTION_PARAMS, optionParams);
        intent.putExtra(BUNDLE_KEY_IS_LOGOUT, isLogout);
        intent.putExtra(BUNDLE_KEY_DISNABLE_SSO, disable_sso);

        context.startActivity(intent);
    }

    /**
     * コネクト画面起動用
     * @param context {@link android.content.Context}
     * @param provider プロバイダ
     * @param callback_id callback_id
     * @param customDialog {@link CustomWebDialog}
     */
    public static void startActivityForAddConnect(Context context, int provider, long callback_id,
                                                  CustomWebDialog customDialog) {

        Intent intent = new Intent(context, SolvoriaOAuthActivity.class);
        intent.putExtra(BUNDLE_KEY_PROVIDER, provider);
        intent.putExtra(BUNDLE_KEY_CALLBACK_ID, callback_id);
        intent.putExtra(BUNDLE_KEY_OPERATION, OPERATION_ADD_CONNECT);
        intent.putExtra(BUNDLE_KEY_CUSTOM_DIALOG, customDialog);

        context.startActivity(intent);
    }

    /**
     * ログアウト画面起動用
     * @param context {@link android.content.Context}
     * @param all_logout 全ソーシャルからのログアウトを行う場合
     * @param callback_id callback_id
     */
    public static void startActivityForLogout(Context context, boolean all_logout, long callback_id) {

        // Logout sends no provider or dialog; onCreate reads provider as 0 and the dialog as null,
        // and the logout branch uses neither.
        Intent intent = new Intent(context, SolvoriaOAuthActivity.class);
        intent.putExtra(BUNDLE_KEY_IS_ALL_LOGOUT, all_logout);
        intent.putExtra(BUNDLE_KEY_CALLBACK_ID, callback_id);
        intent.putExtra(BUNDLE_KEY_OPERATION, OPERATION_LOGOUT);

        context.startActivity(intent);
    }

    /**
     * 新規登録画面起動用
     * @param context {@link android.content.Context}
     * @param callback_id callback_id
     * @param customDialog {@link CustomWebDialog}
     */
    public static void startActivityForRegister(Context context, long callback_id,
                                                CustomWebDialog customDialog) {

        // Register sends no provider; its branch calls openDefaultLoginDialog, which takes no
        // provider argument.
        Intent intent = new Intent(context, SolvoriaOAuthActivity.class);
        intent.putExtra(BUNDLE_KEY_CALLBACK_ID, callback_id);
        intent.putExtra(BUNDLE_KEY_OPERATION, OPERATION_REGISTER);
        intent.putExtra(BUNDLE_KEY_CUSTOM_DIALOG, customDialog);

        context.startActivity(intent);
    }

    /**
     * True only when a login intent carried isLogout=true; every other operation leaves it false,
     * so finishIfNeed then always finishes.
     */
    private boolean mIsLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the extras are checked, so Solvoria is notified even when the activity
        // closes straight away for lack of extras.
        Solvoria.onCreate(this);

        final Bundle bundle = getIntent().getExtras();
        // Without extras there is no callback id to report to, so the activity just closes;
        // onDestroy also skips its failure report in this case because it finds the same null
        // bundle.
        if (null == bundle) {
            AmLog.d(TAG, "bundle is null");
            finish();
            return ;
        }

        final int operation = bundle.getInt(BUNDLE_KEY_OPERATION);
        final long callback_id = bundle.getLong(BUNDLE_KEY_CALLBACK_ID);
        final int provider = bundle.getInt(BUNDLE_KEY_PROVIDER);
        final CustomWebDialog customDialog = (CustomWebDialog) bundle.getParcelable(BUNDLE_KEY_CUSTOM_DIALOG);
        // Unchecked cast; the value is null unless a login intent supplied a map.
        final HashMap<String, String> optionParams = (HashMap<String, String>) bundle.getSerializable(BUNDLE_KEY_OPTION_PARAMS);
        mIsLogout = bundle.getBoolean(BUNDLE_KEY_IS_LOGOUT, false);
        final boolean isDisableSso = bundle.getBoolean(BUNDLE_KEY_DISNABLE_SSO, false);

        // Each branch opens dialogs on this activity's fragment manager and passes callback_id
        // along with the Solvoria instance.
        final AuthFlowManager authLogic = Solvoria.getInstance().getOAuthLogic();
        switch (operation) {
            case OPERATION_LOGIN:
                authLogic.openLoginDialog(Solvoria.getInstance(), provider, getSupportFragmentManager(),
                        callback_id, customDialog, optionParams, mIsLogout, isDisableSso);
                break;
            case OPERATION_ADD_CONNECT:
                authLogic.openAddConnectDialog(Solvoria.getInstance(), provider, getSupportFragmentManager(),
                        callback_id, customDialog);
                break;
            case OPERATION_LOGOUT:
                final boolean isAllLogout = bundle.getBoolean(BUNDLE_KEY_IS_ALL_LOGOUT, false);
                authLogic.openAccountDialog(Solvoria.getInstance(), isAllLogout, getSupportFragmentManager(), callback_id);
                break;
            case OPERATION_REGISTER:
                authLogic.openDefaultLoginDialog(Solvoria.getInstance(), getSupportFragmentManager(), callback_id, customDialog);
                break;
            // Reached for any unknown code, including 0 from a missing operation extra: the caller
            // is told the dialog closed and the request failed before the activity closes.
            // finish() then leads to onDestroy, which sends the same two notifications for
            // callback_id again.
            default:
                Solvoria.getInstance().notifyDialogDismiss();
                Solvoria.getInstance().notifyCallbackFailure(callback_id, new UnauthorizedException("SolvoriaOAuthActivity has no operation."));
                finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AmLog.d(TAG, "onNewIntent : %s" + intent);
        // Hands re-delivered intents to Solvoria; nothing here re-runs the onCreate dispatch.
        Solvoria.onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        AmLog.d(TAG, "onPause");
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        AmLog.d(TAG, "onDestory");
        // A set CONFIG_ORIENTATION bit in getChangingConfigurations means the activity is being
        // destroyed as part of an orientation change, so the failure report is skipped; any other
        // destroy, including one caused by finishIfNeed, tells the caller the dialog closed and
        // the request failed.
        if (0 == (getChangingConfigurations() & ActivityInfo.CONFIG_ORIENTATION)) {
            AmLog.d(TAG, "onDestory (not CONFIG_ORIENTATION)");
            final Bundle bundle = getIntent().getExtras();
            if (null != bundle) {
                // getLong yields 0 if the id extra is absent, and the failure is then reported for
                // id 0.
                final long callback_id = bundle.getLong(BUNDLE_KEY_CALLBACK_ID);
                Solvoria.getInstance().notifyDialogDismiss();
                Solvoria.getInstance().notifyCallbackFailure(callback_id, new UnauthorizedException("SolvoriaOAuthActivity id dead."));
            }

        }
        super.onDestroy();
    }

    /**
     * {@link DialogFragment#dismiss()}で閉じる際に呼び出し、閉じようとしたものがログアウトダイアログかつログアウト処理中だった場合は無視する
     */
    public void finishIfNeed(DialogFragment dialog) {
        // Keeps the activity open only when it was started in logout mode and the closing dialog
        // is a LogoutDialog; any other dialog, or any dialog outside logout mode, finishes the
        // activity.
        if (mIsLogout && dialog instanceof LogoutDialog) {
            return;
        }
        finish();
        return ;
    }

    @Override
    public void onAmebaRegisterCancelPositiveClicked() {
        // 新規会員登録NG確認ダイアログで[はい]を選択した場合
        // 新規登録画面のダイアログを閉じる
        final AuthFlowManager authLogic = Solvoria.getInstance().getOAuthLogic();
        // Only closes the dialogs on this activity's fragment manager; this method does not call
        // finish itself.
        authLogic.closeDialogs(getSupportFragmentManager());
    }
}
