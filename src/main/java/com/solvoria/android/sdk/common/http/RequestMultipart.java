/*
 * Builds a multipart/form-data request body from text fields and files, each written as a
 * boundary-delimited part with its own headers. The add methods append parts to a list in call
 * order, and text fields also go into the parameter map. writeToOutput walks that list once,
 * writing headers through a character writer and part bodies straight to the underlying stream.
 * The boundary is fixed at construction and used by both the Content-Type value and the body
 * delimiters, so the two match.
 */
package com.solvoria.android.sdk.common.http;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RequestMultipart extends ApiRequest {
	private static final char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	static final String CRLF = "\r\n";
	static final String ENCODING_8BIT = "8bit";
	static final String ENCODING_BINARY = "binary";
	static final char DQ = '"';
	static final String DASHES = "--";
	static final String CONTENT_DISPOSITION = "Content-Disposition";
	static final String CONTENT_TYPE = "Content-Type";
	static final String CONTENT_TRANSFER_ENCODING = "Content-Transfer-Encoding";

	private final List<Content> mContents;
	private final String mBoundary;

	public RequestMultipart(Builder builder) {
		super(builder);
		mContents = new ArrayList<Content>();
		mBoundary = generateBoundary();
	}

	public RequestMultipart(Builder builder, String boundary) {
		super(builder);
		mContents = new ArrayList<Content>();
		// A null or empty boundary falls back to a random one, so the delimiter is never empty.
		mBoundary = TextUtils.isEmpty(boundary) ? generateBoundary() : boundary;
	}

	@Override
	public String getContentType() {
		return generateContentType(mBoundary);
	}

	@Override
	public String getRequestUrl() {
		// Form fields travel in the body, so the URL is returned without a query string.
		return this.getUrl();
	}

	@Override
	public void writeToOutput(OutputStream output) throws HttpRequestException {
		// An unsupported charset name fails here, before any bytes are written.
		String charset = getCharset();
		BufferedWriter writer;
		try {
			writer = new BufferedWriter(new OutputStreamWriter(output, charset));
		} catch (UnsupportedEncodingException e) {
			throw new HttpRequestException(e);
		}

		try {
			for(Content content : mContents) {
				// Each flush pushes buffered header text into output before content.writeTo writes
				// raw bytes to the same stream; without it the part body would land ahead of its
				// headers.
				writer.append(DASHES).append(mBoundary).append(CRLF).flush();
				writeHeaderField(writer, CONTENT_DISPOSITION, content.getContentDisposition());
				writeHeaderField(writer, CONTENT_TYPE, content.getContentType());
				writeHeaderField(writer, CONTENT_TRANSFER_ENCODING, content.getContentTransferEncoding());
				writer.append(CRLF).flush();
				content.writeTo(output);
				writer.append(CRLF).flush();
			}
			// The closing delimiter has trailing dashes; with no parts added, it is the only line
			// written.
			writer.append(DASHES).append(mBoundary).append(DASHES).append(CRLF).flush();
		} catch (IOException e) {
			throw new HttpRequestException(e);
		} finally {
			try {
				// Closing the BufferedWriter also closes the wrapped output stream.
				writer.close();
			} catch (IOException e) {
				throw new HttpRequestException(e);
			} catch (OutOfMemoryError e) {
				throw new HttpRequestException(e);
			}
		}
	}

    /**
     * リクエストにテキストデータを追加します.
     * @param name フォームの名前
     * @param value フォームの値
     * @param mimeType コンテンツタイプ
     */
	public RequestMultipart addContent(String name, String value, String mimeType) {
		this.mContents.add(new ContentString(name, value, mimeType));
		// A repeated name adds a second part, while the parameter map keeps only the last value.
		this.getParameters().put(name, value);
		return this;
	}

    /**
     * リクエストにテキストデータを追加します.
     * @param name フォームの名前
     * @param value フォームの値
     */
	public RequestMultipart addContent(String name, String value) {
		this.mContents.add(new ContentString(name, value));
		this.getParameters().put(name, value);
		return this;
	}

    /**
     * リクエストにバイナリファイルを追加します.
     * @param name フォームの名前
     * @param file 添付するファイル
     * @param mimeType コンテンツタイプ
     */
	public RequestMultipart addContent(String name, File file, String mimeType) {
		this.mContents.add(new ContentFile(name, file, mimeType));
		return this;
	}

    /**
     * リクエストにバイナリファイルを追加します.
     * @param name フォームの名前
     * @param file 添付するファイル
     */
	public RequestMultipart addContent(String name, File file) {
		this.mContents.add(new ContentFile(name, file));
		return this;
	}
	
    /**
     * Example: name photo and filename a.jpg give form-data; name="photo"; filename="a.jpg"; a
     * null or empty filename drops the filename clause.
     */
    static String getContentDispositionValue(String name, String filename) {
        StringBuffer buf = new StringBuffer();
        buf.append("form-data; name=");
        buf.append(DQ);
        buf.append(name);
        buf.append(DQ);
        if(!TextUtils.isEmpty(filename)) {
            buf.append("; filename=");
            buf.append(DQ);
            buf.append(filename);
            buf.append(DQ);
        }
        return buf.toString();
    }

	protected void writeHeaderField(Writer writer, String key, String value) throws IOException {
		writer.append(key).append(": ").append(value).append(CRLF).flush();
	}
	static protected String generateContentType(String boundary) {
		// Capacity 72 fits the 30-character prefix plus a boundary of up to 40 characters.
		return new StringBuffer(72).append("multipart/form-data; boundary=").append(boundary).toString();
    }
	static protected String generateBoundary() {
		StringBuffer buf = new StringBuffer(42);
		Random rand = new Random();
		// nextInt(11) yields 0 to 10, so boundaries are 30 to 40 characters long, within the
		// buffer capacity of 42.
		int count = rand.nextInt(11) + 30;
		for (int i = 0; i < count; ++i) {
			buf.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
		}
		return buf.toString();
	}
}
