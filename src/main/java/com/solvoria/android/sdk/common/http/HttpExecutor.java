/*
 * Performs one HTTP request and turns its string body into a T. This happens either synchronously
 * or through the AsyncDispatcher, with results delivered to a listener on the main thread. The
 * constructor picks the requester from the ApiRequest and reads the timeout. executeAsync stores
 * the class and listener and queues this object. The dispatcher later calls dispatch on a worker
 * thread, or cancel when the timeout fires first.
 */
package com.solvoria.android.sdk.common.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 同期でHTTPリクエストを行う基底クラス。
 *
 */
public class HttpExecutor<T> {

	private static final String TAG = HttpExecutor.class.getSimpleName();

	public static final boolean DEBUG = HttpConfig.IS_DEBUG;

	private final Handler mHandler;
	private final AsyncDispatcher mAsyncDispatcher;

	protected final HttpRequester mHttpRequester;
	protected final HttpMethod mHttpMethod;
	protected final HttpResponseConverter mHttpResponseConverter;

	private final int mTimeout;

	private Class<T> mClazz;
	private AsyncResponseListener<T> mListener;

	protected HttpExecutor(
			AsyncDispatcher dispatcher,
			ApiRequest request,
			HttpMethod requestMethod,
			HttpResponseConverter converter) {
		// Bound to the main looper so onSuccess and onFailure run on the UI thread, whichever
		// thread calls dispatch.
		mHandler = new Handler(Looper.getMainLooper());

		mAsyncDispatcher = dispatcher;

		if(request.mIsUseHttpClient) {
			mHttpRequester = new HttpRequesterHttpClient(request);
		} else {
			mHttpRequester = new HttpRequesterUrlConnection(request);
		}

		mHttpMethod = requestMethod;
		mHttpResponseConverter = converter;

		mTimeout = request.getApiSetting().apiTimeout;
	}

	protected HttpExecutor(
			ApiRequest request,
			HttpMethod requestMethod,
			HttpResponseConverter converter) {
		// Needs ApiExecutor.open to have been called first; otherwise getCore throws
		// IllegalStateException.
		this(ApiExecutor.getCore().getDispatcher(), request, requestMethod, converter);
	}

	protected T parseResponse(Response response, Class<T> clazz)
			throws HttpResponseConvertException {
		if(DEBUG) {
			Log.d(TAG, "received " + response);
		}
		return convertResponseStringBody(response.getStringBody(), clazz);
	}

	protected T convertResponseStringBody(String body, Class<T> clazz)
			throws HttpResponseConvertException {
		if(body == null) {
			throw new HttpResponseConvertException("convert error. body is null.");
		}

		// Without a converter the raw body string itself is returned, so T must be String; the
		// one-argument get, post, put and delete factories in ApiExecutor rely on this by passing
		// String.class and no converter.
		Object object = body;

		if(mHttpResponseConverter != null) {
			object = mHttpResponseConverter.convert(body, clazz);
		}

		if(object == null) {
			throw new HttpResponseConvertException("convert error.");
		}

        return (T)object;
	}

	void cancel() {
		mHttpRequester.cancel();
	}

	SyncResponse<T> executeSync(Class<T> clazz) throws HttpRequestException {
		mClazz = clazz;
		return execute(mClazz);
	}

	HttpExecutor<T> executeAsync(Class<T> clazz, AsyncResponseListener<T> listener) {
		mClazz = clazz;
		mListener = listener;
		// A timeout of zero or less queues the request with no timeout.
		if(mTimeout > 0) {
			mAsyncDispatcher.execute(this, mTimeout);
		} else {
			mAsyncDispatcher.execute(this);
		}
		return this;
	}

	private SyncResponse<T> execute(Class<T> clazz) throws HttpRequestException {
    	try {
    		Response response = mHttpRequester.execute(mHttpMethod);
			return new SyncResponse<T>(parseResponse(response, clazz), response);
		} catch (HttpResponseConvertException e) {
			throw new HttpRequestException(e);
		}
	}

	void dispatch() {
		try {
			final SyncResponse<T> response = execute(mClazz);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mListener.onSuccess(response.getObject(), response.getResponse());
				};
			});
		} catch (final HttpRequestException e) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mListener.onFailure(e);
				};
			});
		}
	}
}
