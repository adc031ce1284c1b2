/*
 * Holds the outcome of an HTTP call: status code, parsed content type, header map, and a body that
 * is set afterwards as either a string or a bitmap. The nested ContentType splits a raw
 * Content-Type header into a MIME type and a charset.
 */
package com.solvoria.android.sdk.common.http;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Response {
	private final int mStatusCode;
	private final ContentType mContentType;
	private final Map<String, List<String>> mHeader;
	/**
	 * Both bodies stay null until the package-private setters are called.
	 */
	private String mStringBody;
	private Bitmap mBitmapBody;

	Response(int statusCode, ContentType contentType, Map<String, List<String>> header) {
		mStatusCode = statusCode;
		mContentType = contentType;
		mHeader = header;
	}

	@Override
	public String toString() {
		// The content type may be null. create returns null for an empty header.
		return new StringBuffer(128)
			.append("Response")
			.append(" statusCode: ")
			.append(mStatusCode)
			.append(" Content-Type: ")
			.append(mContentType == null ? null : mContentType.mMimeType)
			.append("; charset: ")
			.append(mContentType == null ? null : mContentType.mCharset)
			.append('\n')
			.append(mStringBody)
			.toString();
	}
	Response setStringBody(String body) {
		mStringBody = body;
		return this;
	}
	Response setBitmapBody(Bitmap body) {
		mBitmapBody = body;
		return this;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public ContentType getContentType() {
		return mContentType;
	}

	public Map<String, List<String>> getHeader() {
		return mHeader;
	}

	public String getStringBody() {
		return mStringBody;
	}

	public Bitmap getBitmapBody() {
		return mBitmapBody;
	}
	
	public static class ContentType {
		/**
		 * The greedy first group splits at the last ';' that is followed by charset=, and group 3
		 * takes the rest of the string; matching is case-sensitive.
		 */
		private static final String PAT_STR = "(.*)(;.*charset=)(.*)";
		private static final Pattern PAT = Pattern.compile(PAT_STR);
		private final String mMimeType;
		private final String mCharset;
		private ContentType(String mimeType, String charset) {
			mMimeType = mimeType;
			mCharset = charset;
		}
		
		public String getMimeType() {
			return mMimeType;
		}
		public String getCharset() {
			return mCharset;
		}
		
		static ContentType create(String contentType) {
			if(TextUtils.isEmpty(contentType)) {
				return null;
			}
			Matcher m = PAT.matcher(contentType);
			if(m.find()) {
				 // Example: text/html; charset=UTF-8 gives MIME type text/html and charset UTF-8;
				 // without a charset clause the whole string becomes the MIME type and the charset
				 // is null.
				 return new ContentType(m.group(1), m.group(3));
			} else {
				return new ContentType(contentType, null);
			}
		}
	}
}
