/*
 * Describes one part's headers and writes its body to the given stream.
 */
package com.solvoria.android.sdk.common.http;

import java.io.IOException;
import java.io.OutputStream;

/**
 * multipart/form-dataの1パート。
 */
public interface Content {

	String getContentType();

	String getContentDisposition();

	String getContentTransferEncoding();

	void writeTo(OutputStream outputStream) throws IOException;
}
