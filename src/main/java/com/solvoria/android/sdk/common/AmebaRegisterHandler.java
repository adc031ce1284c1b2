/*
 * Runs the registration flow inside the OAuth dialog's WebView. The hook methods receive URLs from
 * page loads. They replace register entry URLs with built ones, load those through the fragment,
 * and record that a flow was started. On completion URLs they start a normal SSO login.
 * onNewIntent handles URIs arriving from outside the app and loads a returned page only if this
 * handler started a flow, so the two flags must survive recreation through saveState and the
 * constructor's Bundle. Static helpers fill the page's mail input from device account names and
 * report a register error intent with a toast.
 */
package com.solvoria.android.sdk.common;

import android.accounts.Account;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.solvoria.android.sdk.common.message.Messages;
import com.solvoria.android.sdk.common.util.AccountHelper;
import com.solvoria.android.sdk.common.util.AmLog;

/**
 * open ameroku form & intercept redirect url
 */
class AmebaRegisterHandler {

    private static final String TAG = "e";

    /**
     * Owning dialog fragment; every page this handler opens goes through its loadUrl.
     */
    private final AbstractOAuthDialogFragment fragment;

    /**
     * Set when hookAmebaRegisterUrl or startAmebaRegister opens the register page. onNewIntent
     * refuses a returned URL unless this flag or accountsLoaded is true.
     */
    private boolean ameRokuLoaded;
    /**
     * Set when hookAmebaAccountsRegisterUrl loads the accounts register page; nothing in this
     * class resets it.
     */
    private boolean accountsLoaded;

    AmebaRegisterHandler(AbstractOAuthDialogFragment fragment, Bundle bundle) {
        super();
        this.fragment = fragment;

        // A null Bundle means a fresh start, so both flags stay false; the keys must match the
        // ones saveState writes.
        if (bundle != null) {
            this.ameRokuLoaded = bundle.getBoolean("is_loaded_ameba_register", false);
            this.accountsLoaded = bundle.getBoolean("is_loaded_accounts_register", false);
        }
    }

    void saveState(Bundle outState) {
        outState.putBoolean("is_loaded_ameba_register", ameRokuLoaded);
        outState.putBoolean("is_loaded_accounts_register", accountsLoaded);
    }

    /**
     * Returns true, after showing the error toast, only for the register host with exactly the
     * /register path. A null intent, null data, or any other host or path returns false so the
     * caller keeps handling it.
     */
    static boolean handleErrorIntent(Intent data) {

        if (data == null) {
            return false;
        }

        Uri uri = data.getData();
        if (uri == null) {
            return false;
        }

        String host = uri.getHost();

        String path = uri.getPath();

        AmLog.d(TAG, "onErorrIntent host = %s , path = %s", host, path);


        if ("user.ameba.jp".equals(host) && "/register".equals(path)) {

            AmLog.d(TAG, "onErorrIntent in /register ");
            Solvoria.showToast(Messages.getPreRegistrationError());

            return true;
        }
        return false;
    }


    /**
     * Acts only on pages whose URL starts with one of the two register URL constants, and only if
     * the app may read device accounts. It then passes every account name to the page.
     */
    public static void hookAmebaRegisterPageFinished(WebView view, String url){
        AmLog.d(TAG, "hookAmebaRegisterPageFinished()");

        if(url == null){
            return;
        }

        if (!url.startsWith(Constants.AMEBA_REGISTER_URL) && !url.startsWith(Constants.AMEBA_ACCOUNTS_REGISTER_URL)) {
            return;
        }

        if(!AccountHelper.canGetAccounts(view.getContext())){
            return;
        }

        Account[] accounts = AccountHelper.getAccounts(view.getContext().getApplicationContext());
        // A null or empty account array leaves the page's input untouched.
        if(accounts == null || accounts.length == 0){
            return;
        }
        String[] mailAddresses = new String[accounts.length];
        for(int i = 0 ; i < accounts.length; i++){
            mailAddresses[i] = accounts[i].name;
        }
        injectMailAddresses(view, mailAddresses);
    }


    /**
     * javascript injection for mailAddress input
     *
     * @param view
     * @param mailAddresses
     */
    private static void injectMailAddresses(WebView view, String[] mailAddresses) {

        StringBuilder bld = new StringBuilder(200);
        // Two names a and b become (function(){try{setMailAddress(['a','b'])}catch(e){}})(); the
        // catch means a page without setMailAddress raises no script error.
        bld.append("(function(){try{setMailAddress([");
        for(int i = 0 ; i < mailAddresses.length; i++ ){
            bld.append(i > 0 ? ",\'" : '\'');
            // escape so that an account name cannot leave the string literal
            bld.append(String.valueOf(mailAddresses[i]).replace("\\", "\\\\").replace("'", "\\'"));
            bld.append('\'');
        }
        bld.append("])}catch(e){}})();");

        // Loading a javascript: URL runs the script in the current page instead of navigating.
        view.loadUrl("javascript:" + bld.toString()); //javascript_injection

    }


    public static void openMailerIfMatched(String url) {
        if(!AuthUrls.isRegisterMailUrl(url)){
            return;
        }

        ActionLogger.logAction(ActionLogger.KpiAction.AMEROKU_MAILER);
    }


    /**
     * Returns false for a null intent or data, or for a URI that is neither the dauth redirect nor
     * one of the two register launch paths. Every other case returns true, even when only an error
     * toast is shown.
     */
    boolean onNewIntent(Intent intent) {


        if (intent == null) {
            return false;
        }

        Uri uri = intent.getData();

        if (uri == null) {
            return false;
        }

        String host = uri.getHost();

        String path = uri.getPath();

        AmLog.d(TAG, "onNewIntent host = %s , path = %s", host, path);


        // dauth redirect scheme launched from an external app
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            String receivedUri = uri.getScheme() + "://" + uri.getHost();
            AmLog.d(TAG,"onNewIntent : receivedUri = %s", receivedUri);
            if(Config.DAUTH_REDIRECT_URL.contains(receivedUri)){
                String url = Solvoria.oAuth().getOAuthLogic()
                        .replaceCookiesAndGetParameters(fragment.getActivity(), intent.getData(), Constants.DAUTH_SERVER_URL);
                fragment.loadUrl(url);
                return true;

            }
        }

        if(!("user.ameba.jp".equals(host) && "/register".equals(path))
                && !(Constants.AMEBA_ACCOUNTS_DOMAIN.equals(host) && "/accounts/registration/app/launch".equals(path))){
            //Not register URL
            return false;
        }

        // A missing url parameter, or one whose host is not one of the two domain constants, ends
        // as null and leads to the error toast below.
        String url = uri.getQueryParameter("url");
        // only a page on the SDK's own register sites is loaded
        String urlHost = url == null ? null : Uri.parse(url).getHost();
        if (!Constants.AMEBA_DOMAIN.equals(urlHost) && !Constants.AMEBA_ACCOUNTS_DOMAIN.equals(urlHost)) {
            url = null;
        }

        AmLog.d(TAG, "onNewIntent url = %s ", url);



        if (!TextUtils.isEmpty(url)) {

            AmLog.d(TAG,"AmeRoku onNewIntent is loaded = %s", ameRokuLoaded);
            AmLog.d(TAG,"Accounts onNewIntent is loaded = %s", accountsLoaded);

            // A returned URL is rejected unless a register page was opened by this handler first.
            if(!ameRokuLoaded && !accountsLoaded){
                Solvoria.showToast(Messages.getPreRegistrationError());
                return true;
            }

            fragment.loadUrl(url);

            // The confirm KPI is logged only for the first register host, not for the accounts
            // launch path.
            if ("user.ameba.jp".equals(host)) {
                ActionLogger.logAction(ActionLogger.KpiAction.AMEROKU_CONFIRM);
            }

            return true;

        } else {
            Solvoria.showToast(Messages.getPreRegistrationError());
            return true;
        }
    }

    /**
     * Returns false for non-register URLs so other hooks can try them. If the incoming URL already
     * equals the built one, it is not loaded again; the error toast is shown instead.
     */
    boolean hookAmebaRegisterUrl(String url) {

        AmLog.d(TAG, "hookAmebaRegisterUrl url = %s", url);

        if (!AuthUrls.isRegisterUrl(url)) {
            return false;
        }

        // build src url
        String registerUrl = AuthUrls.getRegisterUrl();

        // url is already the built one
        if( registerUrl.equals(url) ){
            Solvoria.showToast(Messages.getPreRegistrationError());
            return true;
        }

        fragment.loadUrl(registerUrl);

        ameRokuLoaded = true;
        ActionLogger.logAction(ActionLogger.KpiAction.AMEROKU_ENTRY);

        return true;
    }



    /**
     * Same pattern as hookAmebaRegisterUrl, but the built URL is derived from the incoming one and
     * accountsLoaded is set.
     */
    boolean hookAmebaAccountsRegisterUrl(String url) {

        AmLog.d(TAG, "hookAmebaAccountsRegisterUrl url = %s", url);

        if (!AuthUrls.isAccountsRegisterUrl(url)) {
            return false;
        }

        // build url
        String accountUrl = AuthUrls.getAccountsRegisterUrl(url);

        // url is already the built one
        if( accountUrl.equals(url) ){
            Solvoria.showToast(Messages.getPreRegistrationError());
            return true;
        }

        fragment.loadUrl(accountUrl);

        accountsLoaded = true;
        ActionLogger.logAction(ActionLogger.KpiAction.ACCOUNTS_ENTRY);

        return true;
    }


    /**
     * Returns false for any URL but the register complete URL.
     */
    boolean hookAmebaRegisterCompleteUrl(SsoLoginHandler sso, String url) {

        AmLog.d(TAG, "hookAmebaRegisterCompleteUrl url = %s", url);

        if (!AuthUrls.isRegisterCompleteUrl(url)) {
            return false;
        }

        sso.loginNormal();

        //for KPI
        ActionLogger.logAction(ActionLogger.KpiAction.AMEROKU_COMPLETED);

        return true;
    }


    /**
     * Same as hookAmebaRegisterCompleteUrl, matched against the accounts complete URL and logged
     * as its own KPI action.
     */
    boolean hookAmebaAccountsRegisterCompleteUrl(SsoLoginHandler sso, String url) {

        AmLog.d(TAG, "hookAmebaAccountsRegisterCompleteUrl url = %s",url);

        if (!AuthUrls.isAccountsRegisterCompleteUrl(url)) {
            return false;
        }

        sso.loginNormal();

        //for KPI
        ActionLogger.logAction(ActionLogger.KpiAction.ACCOUNTS_COMPLETED);

        return true;
    }


    /**
     * start AmebaRegister
     */
    public void startAmebaRegister() {
        // Opens the register page without waiting for a hooked URL, and sets ameRokuLoaded so a
        // later onNewIntent is accepted.
        fragment.loadUrl(AuthUrls.getRegisterUrl());
        ameRokuLoaded = true;

        //for KPI
        ActionLogger.logAction(ActionLogger.KpiAction.AMEROKU_ENTRY);
    }



}
