/*
 * Describes a failed HTTP request. It can carry the response status code and body, set through
 * chainable add methods, for example new
 * HttpRequestException(msg).addStatusCode(404).addBody(body).
 */
package com.solvoria.android.sdk.common.http;

/**
* HTTPリクエストで起きた例外をあらわすクラス。
*/
public class HttpRequestException extends Exception {

	private static final String TAG = HttpRequestException.class.getSimpleName();

	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 when no status code was added, such as for conversion failures wrapped from a cause.
	 */
	private int mStatusCode;

	private String mBody;

	public HttpRequestException() {
		super();
	}

	public HttpRequestException(Throwable cause) {
		super(cause);
	}

	public HttpRequestException(String detailMessage) {
		super(detailMessage);
	}


	public HttpRequestException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public HttpRequestException addStatusCode(int statusCode) {
		mStatusCode = statusCode;
		return this;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public HttpRequestException addBody(String body) {
		mBody = body;
		return this;
	}

	public String getBody() {
		return mBody;
	}

	@Override
	public String toString() {
		return new StringBuffer(256)
			.append(TAG)
			.append("\n statusCode: ")
			.append(mStatusCode)
			.append("\n body: ")
			.append(mBody)
			.append("\n")
			.append(super.toString())
			.toString();
	}

	@Override
	public String getMessage() {
		// When the base message is null it appears as the word null before the status code.
		return new StringBuffer(256)
			.append(super.getMessage())
			.append("\n statusCode: ")
			.append(mStatusCode)
			.toString();
	}
}
