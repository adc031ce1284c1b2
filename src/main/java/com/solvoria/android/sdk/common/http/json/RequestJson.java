/*
 * Sends a JSON body in one of two modes, chosen by the factory method used. With an explicit body
 * object, the builder's parameters go into the query string and the object is serialized as the
 * body. With only a builder, the parameter map itself is serialized and the URL carries no query.
 */
package com.solvoria.android.sdk.common.http.json;

import com.solvoria.android.sdk.common.http.ApiRequest;
import com.solvoria.android.sdk.common.http.HttpRequestException;
import com.solvoria.android.sdk.common.util.JsonHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RequestJson extends ApiRequest {

	private final Map<String, String> mRequestParams;
	private final Object mObj;
	
	private RequestJson(Builder builder, Object obj) {
		super(builder);
		mRequestParams = getParameters();
		mObj = obj;
	}
	
	private RequestJson(Builder builder) {
		super(builder);
		// Null here is what tells getRequestUrl to skip the query string.
		mRequestParams = null;
		mObj = getParameters();
	}

	@Override
	public String getRequestUrl() {
		if (mRequestParams == null || mRequestParams.isEmpty()) {
			return getUrl();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (Entry<String, String> entry : mRequestParams.entrySet()) {
			params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		StringBuffer buf = new StringBuffer(getUrl());
		buf.append(getUrl().indexOf('?') < 0 ? '?' : '&');
		buf.append(URLEncodedUtils.format(params, "UTF-8"));
		return buf.toString();
	}

	@Override
	public void writeToOutput(OutputStream stream) throws HttpRequestException {
		OutputStreamWriter writer;
		try {
			// The body is always UTF-8, whatever charset is set elsewhere on the request.
			writer = new OutputStreamWriter(stream, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new HttpRequestException(e);
		}
		try {
			writer.append(JsonHelper.toJson(mObj));
			writer.flush();
		} catch (IOException e) {
			throw new HttpRequestException(e);
		} finally {
			try {
				// Closing the writer also closes the passed stream; a failure on close is ignored.
				writer.close();
			} catch (IOException e) {
			}
		}
	}

	public static RequestJson create(Object bodyObject, Builder builder) {
		return new RequestJson(builder, bodyObject);
	}
	
	public static RequestJson create(Builder builder) {
		return new RequestJson(builder);
	}

	@Override
	public String getContentType() {
		// No charset parameter is sent, though the body is written as UTF-8.
		return "application/json";
	}
}
