/*
 * Sends a caller-set string as the request body, with request parameters carried in the URL's
 * query string instead. The body set through setBody is written as-is by writeTo or wrapped in a
 * UTF-8 entity by getEntity.
 */
package com.solvoria.android.sdk.common.http;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

public class RequestPlain extends AbstractRequestString {
	private static final String DEFAULT_CONTENT_TYPE = "text/plain";
	
	private String mBody;
	private String mContentType;
	
	protected RequestPlain(Builder builder) {
		super(builder);
	}

	@Override
	public String getContentType() {
		// Null or empty falls back to text/plain.
		return TextUtils.isEmpty(mContentType) ? DEFAULT_CONTENT_TYPE : mContentType;
	}

	@Override
	public String getRequestUrl() {
		final Map<String, String> params = getParameters();
		if (params == null || params.isEmpty()) {
			return getUrl();
		}
		List<NameValuePair> params2 = new ArrayList<NameValuePair>();
		for (Entry<String, String> entry : params.entrySet()) {
			params2.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		StringBuffer buf = new StringBuffer(getUrl());
		// Example: URL /p?a=1 with {b: "x y"} gives /p?a=1&b=x+y, because an existing '?' switches
		// the separator to '&' and values are form-encoded as UTF-8.
		buf.append(getUrl().indexOf('?') < 0 ? '?' : '&');
		buf.append(URLEncodedUtils.format(params2, "UTF-8"));
		return buf.toString();
	}
	
	@Override
	void writeTo(PrintWriter writer, String charset) throws HttpRequestException {
		// A null body writes nothing and leaves the stream untouched.
		if(mBody == null) {
			return;
		}
		writer.append(mBody).flush();
	}
	
	public RequestPlain setBody(String body) {
		mBody = body;
		return this;
	}
	
	public RequestPlain setContentType(String contentType) {
		mContentType = contentType;
		return this;
	}

	@Override
	public HttpEntity getEntity() throws HttpRequestException {
		// A null body becomes an empty entity rather than an error.
		String body = mBody != null ? mBody : "";
		try {
			return new StringEntity(body, "UTF-8");
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			throw new HttpRequestException(e);
		}
	}
}
