/*
 * Supplies one text value as a multipart part, encoded in the given charset (UTF-8 by default) and
 * sent with 8bit transfer encoding.
 */
package com.solvoria.android.sdk.common.http;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class ContentString implements Content {

	private static final String DEFAULT_CHARSET = "UTF-8";

	private final String mCharset;

	private final String mName;

	private final String mValue;

	ContentString(String paramName, String value, String charset) {
		mCharset = charset;
		mName = paramName;
		mValue = value;
	}

	ContentString(String paramName, String value) {
		this(paramName, value, DEFAULT_CHARSET);
	}

	@Override
	public String getContentType() {
		// For the default charset this yields text/plain; charset=UTF-8.
		return new StringBuffer()
			.append("text/plain; charset=")
			.append(mCharset)
			.toString();
	}

	@Override
	public String getContentDisposition() {
		return RequestMultipart.getContentDispositionValue(mName, null);
	}

	@Override
	public void writeTo(OutputStream outputStream) throws IOException {
		// The writer is flushed but not closed, so the underlying stream stays open for later
		// parts; an unknown charset name fails here with an IOException.
		new PrintWriter(new OutputStreamWriter(outputStream, mCharset), true)
			.append(mValue)
			.flush();
	}

	@Override
	public String getContentTransferEncoding() {
		return "8bit";
	}
}
