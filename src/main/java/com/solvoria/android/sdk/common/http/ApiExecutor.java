package com.solvoria.android.sdk.common.http;

import android.content.Context;
import android.webkit.CookieSyncManager;

/**
* {@link HttpExecutor}の非同期のリクエスト投入のエントリーポイント。
*/
public class ApiExecutor<T> {

	/**
	 * Shared by every factory method and replaced on each open().
	 */
	private static ExecutorCore sSingleton;

	private Class<T> mClazz;
	private HttpExecutor<T> mHttpExecutor;

	protected ApiExecutor(Class<T> clazz, HttpExecutor<T> httpExecutor) {
		mClazz = clazz;
		mHttpExecutor = httpExecutor;
	}

	/**
	 * 非同期でHTTPリクエストを行う。
	 * @param listener レスポンスを受け取るコールバック
	 * @return コールした自分自身
	 */
	public ApiExecutor<T> executeAsync(AsyncResponseListener<T> listener) {
		mHttpExecutor.executeAsync(mClazz, listener);
		return this;
	}

	/**
	 * 同期でHTTPリクエストを行う。
	 * @return クライアント側で整形されたレスポンス
	 * @throws HttpRequestException
	 */
	public SyncResponse<T> executeSync() throws HttpRequestException {
		SyncResponse<T> responseObject = mHttpExecutor.executeSync(mClazz);
		return responseObject;
	}

	/**
	 * リクエストをキャンセルする。
	 */
	public void cancel() {
		mHttpExecutor.cancel();
	}

	/**
	 * GETメソッドを使ったHTTPリクエスト用のインスタンスの生成
	 * @param request {@link ApiRequest}
	 * @param clazz 変換するクラスのType
	 * @param converter カスタムのコンバーター
	 * @return {@link ApiExecutor}
	 */
	public static <T> ApiExecutor<T> get(ApiRequest request, Class<T> clazz, HttpResponseConverter converter) {
		// getCore() throws IllegalStateException until open() has been called.
		return new ApiExecutor<T>(clazz, new HttpExecutor<T>(getCore().getDispatcher(), request, HttpMethod.GET, converter));
	}

	/**
	 * GETメソッドを使ったHTTPリクエスト用のインスタンスの生成
	 * @param request {@link ApiRequest}
	 * @return {@link ApiExecutor}
	 */
	public static ApiExecutor<String> get(ApiRequest request) {
		// No converter is given, so the response body string is returned unchanged.
		return get(request, String.class, null);
	}

	/**
	 * POSTメソッドを使ったHTTPリクエスト用のインスタンスの生成
	 * @param request {@link ApiRequest}
	 * @param clazz 変換するクラスのType
	 * @param converter カスタムのコンバーター
	 * @return {@link ApiExecutor}
	 */
	public static <T> ApiExecutor<T> post(ApiRequest request, Class<T> clazz, HttpResponseConverter converter) {
		return new ApiExecutor<T>(clazz, new HttpExecutor<T>(getCore().getDispatcher(), request, HttpMethod.POST, converter));
	}

	/**
	 * POSTメソッドを使ったHTTPリクエスト用のインスタンスの生成
	 * @param request {@link ApiRequest}
	 * @return {@link ApiExecutor}
	 */
	public static ApiExecutor<String> post(ApiRequest request) {
		return post(request, String.class, null);
	}

	/**
	 * PUTメソッドを使ったHTTPリクエスト用のインスタンスの生成
	 * @param request {@link ApiRequest}
	 * @param clazz 変換するクラスのType
	 * @param converter カスタムのコンバーター
	 * @return {@link ApiExecutor}
	 */
	public static <T> ApiExecutor<T> put(ApiRequest request, Class<T> clazz, HttpResponseConverter converter) {
		return new ApiExecutor<T>(clazz, new HttpExecutor<T>(getCore().getDispatcher(), request, HttpMethod.PUT, converter));
	}

	/**
	 * PUTメソッドを使ったHTTPリクエスト用のインスタンスの生成
	 * @param request {@link ApiRequest}
	 * @return {@link ApiExecutor}
	 */
	public static ApiExecutor<String> put(ApiRequest request) {
		return put(request, String.class, null);
	}

	/**
	 * DELETEメソッドを使ったHTTPリクエスト用のインスタンスの生成
	 * @param request {@link ApiRequest}
	 * @param clazz 変換するクラスのType
	 * @param converter カスタムのコンバーター
	 * @return {@link ApiExecutor}
	 */
	public static <T> ApiExecutor<T> delete(ApiRequest request, Class<T> clazz, HttpResponseConverter converter) {
		return new ApiExecutor<T>(clazz, new HttpExecutor<T>(getCore().getDispatcher(), request, HttpMethod.DELETE, converter));
	}

	/**
	 * DELETEメソッドを使ったHTTPリクエスト用のインスタンスの生成
	 * @param request {@link ApiRequest}
	 * @return {@link ApiExecutor}
	 */
	public static ApiExecutor<String> delete(ApiRequest request) {
		return delete(request, String.class, null);
	}

	public static void setBasicAuthorize(String host, int port, String username, String password) {
		HttpRequesterUrlConnection.setBasicAuthorize(host, username, password);
	}

	public static void open(Context context) {
		// Reopening stops network observation on the previous core before replacing it.
		if(sSingleton != null) {
			sSingleton.destory();
		}

		sSingleton = new ExecutorCore(context);

		// CookieSyncManager.getInstance() fails until createInstance() has run.
		CookieSyncManager.createInstance(context);
	}

	public static void shutdown() {
		if(sSingleton == null) {
			return;
		}
		// sSingleton is not cleared, so getCore() keeps returning this core afterwards.
		sSingleton.destory();
	}

	static ExecutorCore getCore() {
		if(sSingleton == null) {
			throw new IllegalStateException("must call open() in first.");
		}
		return sSingleton;
	}

	static class ExecutorCore {

		private final Context mContext;
		private final AsyncDispatcher mAsyncDispatcher;

		ExecutorCore(Context context) {
			// Holds the application context so the core does not keep an Activity alive.
			mContext = context.getApplicationContext();

			mAsyncDispatcher = new AsyncDispatcher();

			// Without ACCESS_NETWORK_STATE nothing is observed and the pool stays at its default
			// of 3 threads.
			mAsyncDispatcher.startObserveNetworkState(mContext);
		}

		void destory() {
			// ネットワークの状態監視を終了
			mAsyncDispatcher.stopObserveNetworkState(mContext);
		}

		AsyncDispatcher getDispatcher() {
			return mAsyncDispatcher;
		}
	}
}
