/*
 * A Builder gathers the URL, charset, headers and parameters, and create or createForm passes them
 * to a concrete request. That subclass decides the URL, content type and body. getEntity reuses
 * writeToOutput to make an HttpClient body.
 */
package com.solvoria.android.sdk.common.http;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

/**
 * HTTPリクエストの内容(URL、ヘッダ、パラメータ、通信設定)。{@link #build(String)}のBuilderから作る。
 */
public abstract class ApiRequest {

	private final String mUrl;
	private final String mCharset;
	private final Map<String, String> mHeaders;
	private final Map<String, String> mParameters;
	private final ApiSetting mApiSetting;
	final boolean mIsUseHttpClient;

	protected ApiRequest(Builder builder) {
		mUrl = builder.mUrl;
		mCharset = builder.mCharset;
		// The maps are taken by reference, so requests built from one Builder share them with it.
		mHeaders = builder.mHeaders;
		mParameters = builder.mParameters;
		mApiSetting = builder.mApiSetting;
		mIsUseHttpClient = builder.mIsUseHttpClient;
	}

	public static Builder build(String url) {
		return new Builder(url);
	}

	public abstract String getContentType();

	public abstract String getRequestUrl();

	public abstract void writeToOutput(OutputStream stream) throws HttpRequestException;

	/**
	 * HttpClientで送る本文。writeToOutputの内容をそのまま使う。
	 */
	public HttpEntity getEntity() throws HttpRequestException {
		// The whole body is buffered in memory before the entity is built.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeToOutput(out);
		ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
		entity.setContentType(getContentType());
		return entity;
	}

	public String getUrl() {
		return mUrl;
	}

	public String getCharset() {
		return mCharset;
	}

	public Map<String, String> getParameters() {
		return mParameters;
	}

	public Map<String, String> getRequestHeaders() {
		return mHeaders;
	}

	public ApiSetting getApiSetting() {
		return mApiSetting;
	}

	/**
	 * 通信設定。0以下のタイムアウトは既定値(HttpConfig)を使う。
	 */
	public static class ApiSetting {
		/**
		 * The fields start at 0 and false, so an untouched ApiSetting uses every default.
		 */
		public int apiTimeout;
		public int readTimeout;
		public int connectTimeout;
		public boolean isStopRedirect;
	}

	public static class Builder {
		private final String mUrl;
		/**
		 * The default charset, which AbstractRequestString uses for its writer.
		 */
		private String mCharset = "UTF-8";
		private final Map<String, String> mHeaders = new HashMap<String, String>();
		private final Map<String, String> mParameters = new HashMap<String, String>();
		private final ApiSetting mApiSetting = new ApiSetting();
		private boolean mIsUseHttpClient;

		public Builder(String url) {
			mUrl = url;
		}

		public Builder header(String name, String value) {
			// put replaces, so a repeated name keeps the last value; HashMap keeps no order.
			mHeaders.put(name, value);
			return this;
		}

		public Builder parameter(String name, String value) {
			// As with header, the last value given for a name wins.
			mParameters.put(name, value);
			return this;
		}

		/**
		 * パラメータをクエリ文字列で送るリクエストを作る。
		 */
		public RequestPlain create() {
			return new RequestPlain(this);
		}

		/**
		 * パラメータをapplication/x-www-form-urlencodedの本文で送るリクエストを作る。
		 */
		public RequestFormUrlEncoded createForm() {
			return new RequestFormUrlEncoded(this);
		}
	}
}
