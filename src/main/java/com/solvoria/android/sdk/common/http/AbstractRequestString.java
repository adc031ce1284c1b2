/*
 * Wraps the output stream in a PrintWriter that uses the request's charset, and lets subclasses
 * write the body as text.
 */
package com.solvoria.android.sdk.common.http;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

/**
 * 本文を文字列として書き出すリクエストの基底クラス。
 */
public abstract class AbstractRequestString extends ApiRequest {

	protected AbstractRequestString(Builder builder) {
		super(builder);
	}

	abstract void writeTo(PrintWriter writer, String charset) throws HttpRequestException;

	@Override
	public void writeToOutput(OutputStream stream) throws HttpRequestException {
		try {
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(stream, getCharset()));
			writeTo(writer, getCharset());
			// PrintWriter buffers, so the flush is needed; the stream stays open for its owner.
			writer.flush();
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name surfaces as an HttpRequestException.
			throw new HttpRequestException(e);
		}
	}
}
