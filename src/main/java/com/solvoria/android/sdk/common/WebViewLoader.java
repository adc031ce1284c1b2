/*
 * Creates a WebView, configures it with the SDK user agent and the given WebViewClient, and starts
 * loading a URL or an HTML string. Both methods post this work to the main looper, so they can be
 * called from any thread but return before the WebView exists. Each call builds a new WebView and
 * replaces the field, so only the latest one is kept here.
 */
package com.solvoria.android.sdk.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewの初期表示を担当。
 * 読み込みはメインスレッドで行う。
 */
class WebViewLoader {

	/**
	 * コンテキスト。
	 */
	private Context context;

	/**
	 * 表示するWebView。
	 */
	private WebView webView;

	/**
	 * WebViewに適用するクライアント。
	 */
	private WebViewClient webViewClient;

	/**
	 * コンストラクタ。
	 *
	 * @param context コンテキスト
	 * @param webViewClient WebViewに適用するクライアント
	 */
	public WebViewLoader(Context context, WebViewClient webViewClient) {
		this.context = context;
		this.webViewClient = webViewClient;
	}

	/**
	 * URLからコンテンツを読み込む。
	 *
	 * @param url ロードするURL
	 */
	public void loadUrl(final String url) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
        		webView = new WebView(context);
        		WebViewConfigurer.configure(webView, Solvoria.getUserAgent());
        		webView.setWebViewClient(webViewClient);
        		webView.loadUrl(url);
            }
        };
        // A WebView must be created and used on the main thread, which is why the work is posted
        // instead of run inline.
        new Handler(Looper.getMainLooper()).post(run);
	}

	/**
	 * HTML文字列を読み込む。
	 *
	 * @param baseUrl ベースURL
	 * @param data 読み込むHTML文字列
	 */
	public void loadData(final String baseUrl, final String data) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
        		webView = new WebView(context);
        		WebViewConfigurer.configure(webView, Solvoria.getUserAgent());
        		webView.setWebViewClient(webViewClient);
                // The HTML is loaded as text/html in UTF-8, with relative links resolved against
                // baseUrl and no history URL.
                webView.loadDataWithBaseURL(baseUrl, data,"text/html", "UTF-8", null);
            }
        };
        new Handler(Looper.getMainLooper()).post(run);
	}

}
