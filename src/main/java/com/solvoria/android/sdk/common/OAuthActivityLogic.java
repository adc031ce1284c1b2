/*
 * Starts the login, registration, account-connect and logout flows. Each flow registers the
 * caller's callback with the Solvoria instance and launches SolvoriaOAuthActivity with the
 * returned callback id. The public entry points delegate to private helpers that first check that
 * the weakly held activity still exists; if it has been collected, the callback is failed at once
 * and no activity is started. The nested builders (OptionParams, CustomDialog, Provider, Logout,
 * DisableSso) collect a provider code, a custom web dialog, extra parameters and the logout and
 * SSO flags, then call back into the package-private login or connect overloads. Builders pass
 * their map and dialog objects along by reference rather than copying them.
 */
package com.solvoria.android.sdk.common;

import android.app.Activity;
import android.content.Context;

import com.solvoria.android.sdk.common.Solvoria.Callback;
import com.solvoria.android.sdk.common.dialog.CustomWebDialog;
import com.solvoria.android.sdk.common.dto.Result;
import com.solvoria.android.sdk.common.exception.UnauthorizedException;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * ログイン／登録／SNS連携処理クラス
 *
 */
public class OAuthActivityLogic {
    
    public static final String TAG = OAuthActivityLogic.class.getSimpleName();
    
    private Solvoria mSolvoria;
    
    /**
     * Weak so that holding this object does not keep the activity alive; getContext returns null
     * once the activity has been collected, and the private helpers turn that null into an
     * UnauthorizedException failure.
     */
    private WeakReference<Context> mContext;
    
    OAuthActivityLogic(Solvoria solvoria, Activity activity) {
        mSolvoria = solvoria;
        mContext = new WeakReference<Context>(activity);
    }
    
    private Context getContext() {
        return mContext.get();
    }
    
    /**
     * Plain login uses provider 0, no custom dialog, no extra parameters and both flags false.
     */
    public void login(Callback<Result> callback) {
        login(0, getContext(), mSolvoria.registCallback(callback), null, null, false, false);
    }
    
    /**
     * Package-private entry used by the builders; the callback is registered here, at the moment
     * the login is requested, not when the builder was created.
     */
    void login(int provider, Callback<Result> callback, CustomWebDialog customLoginDialog, HashMap<String, String> optional, boolean isLogout, boolean isDisableSso) {
        login(provider, getContext(), mSolvoria.registCallback(callback), customLoginDialog, optional, isLogout, isDisableSso);
    }

    public void register(Callback<Result> callback) {
        regist(getContext(), mSolvoria.registCallback(callback), null);
    }

    void register(Callback<Result> callback, CustomWebDialog customLoginDialog) {
        regist(getContext(), mSolvoria.registCallback(callback), customLoginDialog);
    }

    void connect(int provider, Callback<Void> callback, CustomWebDialog customLoginDialog) {
        addConnect(provider, getContext(), mSolvoria.registCallback(callback), customLoginDialog);
    }

    /**
     * Passes allLogout false; allLogout below passes true, and that flag is the only difference
     * between the two.
     */
    public void logout(Callback<Void> callback) {
        logout(false, getContext(), mSolvoria.registCallback(callback));
    }

    @Deprecated
    public void allLogout(Callback<Void> callback) {
        logout(true, getContext(), mSolvoria.registCallback(callback));
    }
    
    /**
     * Every private helper follows the same order: check the context, report failure to the
     * already registered callback id and return, otherwise hand the id and the flow's options to
     * SolvoriaOAuthActivity.
     */
    private void login(int provider, Context context, long callbackId, CustomWebDialog customLoginDialog, HashMap<String, String> optional, boolean isLogout, boolean isDisableSso) {
        if (context == null) {
            mSolvoria.notifyCallbackFailure(callbackId, new UnauthorizedException("Activity is dead."));
            return;
        }
        SolvoriaOAuthActivity.startActivityForLogin(context, provider, callbackId, customLoginDialog, optional, isLogout, isDisableSso);
    }
    
    private void addConnect(int provider, Context context, long callbackId, CustomWebDialog customLoginDialog) {
        if (context == null) {
            mSolvoria.notifyCallbackFailure(callbackId, new UnauthorizedException("Activity is dead."));
            return;
        }
        SolvoriaOAuthActivity.startActivityForAddConnect(context, provider, callbackId, customLoginDialog);
    }
    
    private void logout(boolean allLogout, Context context, long callbackId) {
        if (context == null) {
            mSolvoria.notifyCallbackFailure(callbackId, new UnauthorizedException("Activity is dead."));
            return;
        }
        SolvoriaOAuthActivity.startActivityForLogout(context, allLogout, callbackId);
    }

    private void regist(Context context, long callbackId, CustomWebDialog customLoginDialog) {
        if (context == null) {
            mSolvoria.notifyCallbackFailure(callbackId, new UnauthorizedException("Activity is dead."));
            return;
        }
        SolvoriaOAuthActivity.startActivityForRegister(context, callbackId, customLoginDialog);
    }

    /**
     * Each provider factory returns a Provider that carries only its provider code, 1 to 7 across
     * the seven factories, with no dialog, no extra parameters and both flags off.
     */
    public Provider ameba() {
        return new Provider(this, 1);
    }

    public Provider facebook() {
        return new Provider(this, 2);
    }
    
    public Provider twitter() {
        return new Provider(this, 3);
    }

    public Provider mixi() {
        return new Provider(this, 4);
    }

    public Provider google() {
        return new Provider(this, 5);
    }

    public Provider yahoo() {
        return new Provider(this, 6);
    }

    public Provider rakuten() {
        return new Provider(this, 7);
    }

    /**
     * Wraps a new CustomWebDialog built from the two resource ids; the returned builder carries
     * null for the extra parameters.
     */
    public CustomDialog customDialog(int progressLayoutId, int cancelButtonId) {
        return new CustomDialog(this, new CustomWebDialog(progressLayoutId, cancelButtonId), null);
    }

    /**
     * A null name yields an empty map instead of an entry, while a null value with a non-null name
     * is still stored.
     */
    public OptionParams addParameter(String name, String value) {
        HashMap<String, String> optionParams = new HashMap<String, String>();
        if (name != null) {
            optionParams.put(name, value);
        }        
        return new OptionParams(this, optionParams);
    }
    
    /**
     * Entries are copied into a new map, so later changes to params do not reach the builder; null
     * or empty input gives an empty map.
     */
    public OptionParams addParameter(Map<String, String> params) {
        HashMap<String, String> optionParams = new HashMap<String, String>();
        if (params != null && !params.isEmpty()) {
            optionParams.putAll(params);
        }        
        return new OptionParams(this, optionParams);
    }

    /**
     * Returns a builder whose login always passes isLogout true.
     */
    public Logout withLogout() {
        return new Logout(this, true);
    }

    public DisableSso disableSso() {
        return new DisableSso(this, true);
    }

    /**
     * Logs in only with provider 0 and the SSO flag; it offers no provider, parameter or dialog
     * options.
     */
    public static class DisableSso {
        private final OAuthActivityLogic mOAuthActivityLogic;
        private boolean mIsDisableSso;
        
        DisableSso(OAuthActivityLogic oAuthActivityLogic, boolean isDisableSso) {
            mOAuthActivityLogic = oAuthActivityLogic;
            mIsDisableSso = isDisableSso;
        }

        public void login(android.support.v4.app.FragmentManager fragmentManager, Callback<Result> callback){
            mOAuthActivityLogic.login(0, callback, null, null, false, mIsDisableSso);
        }    
    }
    
    /**
     * isLogout is fixed by the constructor, and SSO stays enabled until disableSso is called.
     */
    public static class Logout {
        private final OAuthActivityLogic mOAuthActivityLogic;
        private final boolean mIsLogout;
        private boolean mIsDisableSso;
        
        Logout(OAuthActivityLogic oAuthActivityLogic, boolean isLogout) {
            mOAuthActivityLogic = oAuthActivityLogic;
            mIsLogout = isLogout;
        }
        
        public Logout disableSso() {
            mIsDisableSso = true;
            return this;
        }
        
        public void login(Callback<Result> callback) {
            mOAuthActivityLogic.login(0, callback, null, null, mIsLogout, mIsDisableSso);
        }
    }
    
    /**
     * Builder for logins with extra parameters; its flags are copied into any Provider or
     * CustomDialog created from it, so withLogout and disableSso must be called before choosing a
     * provider to affect that provider.
     */
    public static class OptionParams {
        private OAuthActivityLogic mOAuthActivityLogic;
        
        /**
         * Shared by reference with every Provider and CustomDialog this builder creates, so
         * parameters added after creating one still appear in that one's login.
         */
        private HashMap<String, String> mOptionParams;
        
        private boolean mIsLogout;
        
        private boolean mIsDisableSso;

        OptionParams(OAuthActivityLogic oAuthActivityLogic, HashMap<String, String> optionParams) {
            mOAuthActivityLogic = oAuthActivityLogic;
            mOptionParams = optionParams;
        }

        public OptionParams addParameter(String name, String value) {
            if (name != null) {
                mOptionParams.put(name, value);
            }        
            return this;
        }
        
        public OptionParams addParameter(Map<String, String> params) {
            if (params != null && !params.isEmpty()) {
                mOptionParams.putAll(params);
            }        
            return this;
        }

        public OptionParams withLogout() {
            mIsLogout = true;
            return this;
        }

        public OptionParams disableSso() {
            mIsDisableSso = true;
            return this;
        }
        
        /**
         * Logs in with provider 0 and no custom dialog.
         */
        public void login(Callback<Result> callback) {
            mOAuthActivityLogic.login(0, callback, null, mOptionParams, mIsLogout, mIsDisableSso);
        }

        public Provider ameba() {
            return new Provider(mOAuthActivityLogic, 1, null, mOptionParams, mIsLogout, mIsDisableSso);
        }

        public Provider facebook() {
            return new Provider(mOAuthActivityLogic, 2, null, mOptionParams, mIsLogout, mIsDisableSso);
        }
        
        public Provider twitter() {
            return new Provider(mOAuthActivityLogic, 3, null, mOptionParams, mIsLogout, mIsDisableSso);
        }

        public Provider mixi() {
            return new Provider(mOAuthActivityLogic, 4, null, mOptionParams, mIsLogout, mIsDisableSso);
        }

        public Provider google() {
            return new Provider(mOAuthActivityLogic, 5, null, mOptionParams, mIsLogout, mIsDisableSso);
        }

        public Provider yahoo() {
            return new Provider(mOAuthActivityLogic, 6, null, mOptionParams, mIsLogout, mIsDisableSso);
        }

        public Provider rakuten() {
            return new Provider(mOAuthActivityLogic, 7, null, mOptionParams, mIsLogout, mIsDisableSso);
        }

        /**
         * The flags are copied at creation time, while the parameter map is shared.
         */
        public CustomDialog customDialog(int progressLayoutId, int cancelButtonId) {
            CustomDialog customDialog = new CustomDialog(mOAuthActivityLogic, new CustomWebDialog(progressLayoutId, cancelButtonId), mOptionParams);
            customDialog.mIsLogout = mIsLogout;
            customDialog.mIsDisableSso = mIsDisableSso;
            return customDialog;
        }
    }
    
    /**
     * Terminal builder holding every option for one provider; login and connect read the fields
     * only when called, so withLogout and disableSso may be chained in either order before them.
     */
    public static class Provider {
        
        private OAuthActivityLogic mOAuthActivityLogic;
        
        private int mProvider = 0;
        
        private CustomWebDialog mCustomLoginDialog;
        
        private HashMap<String, String> mOptionParams;
        
        private boolean mIsLogout;
        
        private boolean mIsDisableSso;
        
        Provider(OAuthActivityLogic oAuthActivityLogic, int provider) {
            mOAuthActivityLogic = oAuthActivityLogic;
            mProvider = provider;
        }

        Provider(OAuthActivityLogic oAuthActivityLogic, int provider, CustomWebDialog customLoginDialog, HashMap<String, String> optionParams, boolean isLogout, boolean isDisableSso) {
            mOAuthActivityLogic = oAuthActivityLogic;
            mProvider = provider;
            mCustomLoginDialog = customLoginDialog;
            mOptionParams = optionParams;
            mIsLogout = isLogout;
            mIsDisableSso = isDisableSso;
        }

        public Provider withLogout() {
            mIsLogout = true;
            return this;
        }

        public Provider disableSso() {
            mIsDisableSso = true;
            return this;
        }

        public void login(Callback<Result> callback) {
            mOAuthActivityLogic.login(mProvider, callback, mCustomLoginDialog, mOptionParams, mIsLogout, mIsDisableSso);
        }

        /**
         * Connect ignores the extra parameters and both flags; only the provider code and the
         * custom dialog are used.
         */
        public void connect(Callback<Void> callback) {
            mOAuthActivityLogic.connect(mProvider, callback, mCustomLoginDialog);
        }
    }
    
    /**
     * Builder for flows shown in a custom web dialog; setProgressLayout and setCancelButton change
     * the same CustomWebDialog that any Provider created from this builder holds.
     */
    public static class CustomDialog {
        
        private OAuthActivityLogic mOAuthActivityLogic;
        
        private CustomWebDialog mCustomLoginDialog;
        
        private HashMap<String, String> mOptionParams;
        
        private boolean mIsLogout;
        
        private boolean mIsDisableSso;
        
        CustomDialog(OAuthActivityLogic oAuthActivityLogic, CustomWebDialog customLoginDialog, HashMap<String, String> optionParams) {
            mOAuthActivityLogic = oAuthActivityLogic;
            mCustomLoginDialog = customLoginDialog;
            mOptionParams = optionParams;
        }
        
        public CustomDialog setProgressLayout(int progressLayoutId) {
            mCustomLoginDialog.setProgressLayoutId(progressLayoutId);
            return this;
        }
        
        public CustomDialog setCancelButton(int cancelButtonId) {
            mCustomLoginDialog.setCancelButtonId(cancelButtonId);
            return this;
        }

        public CustomDialog withLogout() {
            mIsLogout = true;
            return this;
        }

        public CustomDialog disableSso() {
            mIsDisableSso = true;
            return this;
        }
        
        /**
         * Provider 0 with the custom dialog, plus the parameters inherited from OptionParams, or
         * none when the builder was created directly.
         */
        public void login(Callback<Result> callback) {            
            mOAuthActivityLogic.login(0, callback, mCustomLoginDialog, mOptionParams, mIsLogout, mIsDisableSso);
        }

        /**
         * Registration uses only the dialog; the extra parameters and the logout and SSO flags are
         * not passed.
         */
        public void register(Callback<Result> callback) {
            mOAuthActivityLogic.register(callback, mCustomLoginDialog);
        }

        public Provider ameba() {
            return new Provider(mOAuthActivityLogic, 1, mCustomLoginDialog, mOptionParams, mIsLogout, mIsDisableSso);
        }

        public Provider facebook() {
            return new Provider(mOAuthActivityLogic, 2, mCustomLoginDialog, mOptionParams, mIsLogout, mIsDisableSso);
        }
        
        public Provider twitter() {
            return new Provider(mOAuthActivityLogic, 3, mCustomLoginDialog, mOptionParams, mIsLogout, mIsDisableSso);
        }

        public Provider mixi() {
            return new Provider(mOAuthActivityLogic, 4, mCustomLoginDialog, mOptionParams, mIsLogout, mIsDisableSso);
        }
        
        public Provider google() {
            return new Provider(mOAuthActivityLogic, 5, mCustomLoginDialog, mOptionParams, mIsLogout, mIsDisableSso);
        }

        public Provider yahoo() {
            return new Provider(mOAuthActivityLogic, 6, mCustomLoginDialog, mOptionParams, mIsLogout, mIsDisableSso);
        }
        
        public Provider rakuten() {
            return new Provider(mOAuthActivityLogic, 7, mCustomLoginDialog, mOptionParams, mIsLogout, mIsDisableSso);
        }
    }
}
