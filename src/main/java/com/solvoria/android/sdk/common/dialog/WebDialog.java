/*
 * Shows a translucent dialog that hosts a WebView, built either from a caller layout with given
 * view ids or from a default layout holding the web view and a centered spinner. The Builder
 * collects the options, and create() runs the constructor. The constructor configures the web
 * view, installs the two inner clients, and then restores saved state or loads the URL. The inner
 * WebViewClient shows the progress view when a page starts and hides it 300 ms after a page
 * finishes, sharing the mIsLoading flag with a delayed Runnable. It also forwards navigation,
 * error, SSL and HTTP auth events to optional listeners, and destroy() ends use of the instance.
 */
package com.solvoria.android.sdk.common.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solvoria.android.sdk.common.util.AmLog;
import com.solvoria.android.sdk.common.util.WebViewHelper;

public class WebDialog extends Dialog{

    public static final String TAG = "WebDialog";

    private static final int LOADING_DELAY = 300;

    private static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

    private OnShouldOverrideUrlLoadingListener mShouldOverrideUrl;
    private OnPageStartedListener mOnPageStartedListener;
    private OnReceivedErrorListener mOnReceivedErrorListener;

    /**
     * Set to true on page start and false on page finish; the delayed hide Runnable reads it, so a
     * page that starts within the delay keeps the progress view visible.
     */
    private boolean mIsLoading = false;

    private WebView mWebView;
    private View mProgressLayout;

    /**
     * Bound to the main looper so the delayed hide runs on the UI thread, where views may be
     * changed; destroy() sets it to null, after which hideLoading posts nothing.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mHideLoading = new Runnable() {

        @Override
        public void run() {
            // Example: page A finishes at 0 ms and queues this for 300 ms; page B starts at 100 ms
            // and sets mIsLoading back to true, so at 300 ms the view stays visible.
            if (!mIsLoading && mProgressLayout != null) {
                mProgressLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Reads the web view through getWebView(), so the constructor calls this only after mWebView
     * is assigned.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void setUpWebView(String userAgent) {

        WebView view = getWebView();
        view.setVerticalScrollBarEnabled(false);
        view.setHorizontalScrollBarEnabled(false);

        final WebSettings webSettings = view.getSettings();

        webSettings.setUserAgentString(userAgent);
        AmLog.d(TAG, "UserAgent = %s", userAgent);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        WebViewHelper.disableSavePasswordIfUnsafe(webSettings);

        // Clears the memory and disk cache on every setup, so each dialog starts without earlier
        // cached content.
        view.clearCache(true);

        // setAcceptThirdPartyCookies exists only from API level 21, so older devices keep the
        // platform default.
        if(Build.VERSION.SDK_INT >= 21) {
            android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(view, true);
        }
    }

    protected WebDialog(Context context, Builder builder) {
        // The theme is chosen before super runs; the fullscreen variant also hides the status bar,
        // and both drop the title bar.
        super(context, builder.isFullScreen? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen : android.R.style.Theme_Translucent_NoTitleBar);
        
        // Window features must be requested before any content view is set, so this precedes both
        // setContentView branches.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (builder.isFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // 8 dp converted to pixels and truncated; at density 2.0 this gives 16 px of padding on
        // each side of the default layout.
        final int margin = (int) (context.getResources().getDisplayMetrics().density * 8);

        // The ids default to -1, so the caller layout is used only when both the layout id and the
        // web view id are positive; otherwise the default layout is built.
        if (builder.layoutResId > 0 && builder.webViewId > 0) {
            setContentView(builder.layoutResId);
            mWebView = (WebView) findViewById(builder.webViewId);
            if (builder.progressLayoutId > 0) {
                mProgressLayout = findViewById(builder.progressLayoutId);
            }
            if (builder.cancelButtonId > 0) {
                final View cancel = findViewById(builder.cancelButtonId);
                if (cancel != null) {
                    cancel.setOnClickListener(builder.cancelBtnListener);
                }
            }
        } else {

            RelativeLayout root = new RelativeLayout(context);
            root.setPadding(margin, margin, margin, margin);
            // An alpha of 102 out of 255 gives about 40 percent opaque black behind the web view.
            root.setBackgroundColor(Color.argb(102, 0, 0, 0)); // #66000000

            mProgressLayout = new ProgressBar(context, null, android.R.attr.progressBarStyle);
            mWebView = new WebView(context);

            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            root.addView(mWebView, p);

            p = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            p.addRule(RelativeLayout.CENTER_IN_PARENT);
            // The spinner is added after the web view, so it is drawn above it.
            root.addView(mProgressLayout, p);

            setContentView(root);

            // The Builder's visibility applies only to this default layout; a caller layout is
            // shown as inflated.
            if (!builder.isVisible) {
                root.setVisibility(View.GONE);
            }
        }

        mShouldOverrideUrl = builder.listener;
        mOnPageStartedListener = builder.pageStartedListener;
        mOnReceivedErrorListener = builder.receivedErrorListener;

        setUpWebView(builder.userAgent);

        mWebView.setWebViewClient(new EmbeddedWebViewClient());
        mWebView.setWebChromeClient(new WebViewChromeClient());

        // Saved state takes priority, so when state is restored the Builder URL is not loaded.
        if (builder.savedInstanceState != null && mWebView != null) {
            mWebView.restoreState(builder.savedInstanceState);
        } else {
            if (builder.url != null) {
                loadUrl(builder.url);
            }
        }
    }
    
    /**
     * Creates no web view, so mWebView stays null and the wrapper methods below do nothing.
     */
    protected WebDialog(Context context, int theme) {
        super(context, theme);
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }
    
    public boolean canGoBack() {
        return mWebView != null ? mWebView.canGoBack() : false;
    }

    public void stopLoading() {
        if (mWebView != null) {
            mWebView.stopLoading();
        }
    }

    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    public void showLoading() {
        mIsLoading = true;
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Clears the flag at once but leaves the view change to mHideLoading; earlier posts are not
     * removed, and each one checks the flag when it runs.
     */
    public void hideLoading() {
        mIsLoading = false;
        // hide the progress view after a short delay
        if (mProgressLayout != null && mHandler != null && mHideLoading != null) {
            mHandler.postDelayed(mHideLoading, LOADING_DELAY);
        }
    }


    /**
     * Removes any pending hide before dropping the handler, then stops and destroys the web view;
     * afterwards the null checks turn loadUrl, goBack, reload and the others into no-ops.
     */
    public void destroy() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mHideLoading);
        }

        mHandler = null;
        mShouldOverrideUrl = null;
        mOnPageStartedListener = null;

        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        mWebView = null;
    }

    @SuppressLint("deprecation")
    class WebViewChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        /**
         * Grants the same fixed quota whatever size the page estimates it needs.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                            long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // 5MB
            quotaUpdater.updateQuota(5 * 1024 * 1024);
        }
    }

    class EmbeddedWebViewClient extends WebViewClient {

        private static final boolean DEBUG = false;

        public static final String TAG = "EmbeddedWebViewClient";

        /**
         * Returns the listener's answer, where true keeps the WebView from loading the URL itself;
         * without a listener the default handling applies.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (mShouldOverrideUrl != null) {
                return mShouldOverrideUrl.shouldOverrideUrlLoading(view, url);
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoading();

            if (mOnPageStartedListener != null) {
                mOnPageStartedListener.onPageStarted(view, url, favicon);
            }
        }

        /**
         * Finishing is reported to the same listener as page start, after the hide has been
         * scheduled.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoading();

            if (mOnPageStartedListener != null) {
                mOnPageStartedListener.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The default handling always runs first; the listener is only notified in addition.
            super.onReceivedError(view, errorCode, description, failingUrl);

            if (mOnReceivedErrorListener != null) {
                mOnReceivedErrorListener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        /**
         * With a listener, super is not called, so proceeding or cancelling through handler is
         * left to the listener.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (mOnReceivedErrorListener != null) {
                mOnReceivedErrorListener.onReceivedSslError(view, handler, error);
            } else {
                super.onReceivedSslError(view, handler, error);
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {

            // Stored credentials are used only when exactly a username and a password come back.
            // Otherwise the listener handles the request, or it is cancelled when none is set.
            final String[] up = view.getHttpAuthUsernamePassword(host, realm);

            if (up != null && up.length == 2) {
                handler.proceed(up[0], up[1]);
            } else {
                if (mOnReceivedErrorListener != null) {
                    mOnReceivedErrorListener.onReceivedHttpAuthError(view, handler, host, realm);
                } else {
                    handler.cancel();
                }
            }
        }
    }

    public interface OnShouldOverrideUrlLoadingListener {
        public boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    public interface OnPageStartedListener {
        public void onPageStarted(WebView view, String url, Bitmap favicon);
        public void onPageFinished(WebView view, String url);
    }

    /**
     * Implementations of the SSL and HTTP auth methods receive the handler and must call proceed
     * or cancel on it themselves, because the default handling is skipped for them.
     */
    public interface OnReceivedErrorListener {
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
        public void onReceivedHttpAuthError(WebView view, HttpAuthHandler handler, String host, String realm);
    }

    /**
     * Collects the options for create(); context and user agent are required, each other field
     * keeps its default unless its setter is called, and every setter returns this for chaining.
     */
    public static class Builder {
        final Context context;
        final String userAgent;
        OnReceivedErrorListener receivedErrorListener;
        OnShouldOverrideUrlLoadingListener listener;
        OnPageStartedListener pageStartedListener;
        View.OnClickListener cancelBtnListener;
        boolean isVisible = true;
        boolean isFullScreen = false;
        String url;
        Bundle savedInstanceState;

        /**
         * -1 means unset; the constructor treats any value that is not above zero as absent.
         */
        int layoutResId = -1;
        int webViewId = -1;
        int progressLayoutId = -1;

        int cancelButtonId = -1;

        public Builder(Context context, String userAgent) {
            this.context = context;
            this.userAgent = userAgent;
        }

        public Builder setSavedInstanceState(Bundle savedInstanceState) {
            this.savedInstanceState = savedInstanceState;
            return this;
        }
        
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setVisibility(boolean visibility) {
            this.isVisible = visibility;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.isFullScreen = fullScreen;
            return this;
        }

        /**
         * The caller layout is used only if both ids given here are positive.
         */
        public Builder setLayoutResource(int layoutRes, int webViewResId) {
            layoutResId = layoutRes;
            webViewId = webViewResId;
            return this;
        }

        public Builder setProgressLayoutId(int progressLayoutResId) {
            progressLayoutId = progressLayoutResId;
            return this;
        }

        public Builder setCancelButton(int cancelBtnResId, View.OnClickListener cancelBtnListener) {
            cancelButtonId = cancelBtnResId;
            this.cancelBtnListener = cancelBtnListener;
            return this;
        }

        public Builder setOnShouldOverrideUrlLoadingListener(OnShouldOverrideUrlLoadingListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnPageStartedListener(OnPageStartedListener listener) {
            this.pageStartedListener = listener;
            return this;
        }

        public Builder setOnReceivedErrorListener(OnReceivedErrorListener listener) {
            receivedErrorListener = listener;
            return this;
        }

        /**
         * The constructor runs setup and starts loading the URL or restoring state at once, before
         * the dialog is shown.
         */
        public WebDialog create() {
            return new WebDialog(context, this);
        }
    }
}
