/*
 * Supplies one file as a multipart part. It gives a content type that defaults to
 * application/octet-stream and a Content-Disposition carrying the parameter name and the file's
 * name. It writes the raw bytes with binary transfer encoding.
 */
package com.solvoria.android.sdk.common.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ContentFile implements Content {

	private static final String DEFALUT_FILE_CONTENT_TYPE = "application/octet-stream";

	private final String mName;

	private final File mFile;

	private final String mFileContentType;

	ContentFile(String paramName, File file, String fileContentType) {
		mName = paramName;
		mFile = file;
		mFileContentType = fileContentType;
	}

	ContentFile(String paramName, File file) {
		this(paramName, file, DEFALUT_FILE_CONTENT_TYPE);
	}

	@Override
	public String getContentType() {
		return mFileContentType;
	}

	@Override
	public String getContentDisposition() {
		return RequestMultipart.getContentDispositionValue(mName, mFile.getName());
	}

	@Override
	public void writeTo(OutputStream outputStream) throws IOException {
    	// The file is opened before the try, so a missing file throws FileNotFoundException
    	// without reaching the close in finally.
    	FileInputStream bufferedInputStream = new FileInputStream(mFile);
		byte[] buf = new byte[4096];
		int length;
		try {
			while ((length = bufferedInputStream.read(buf)) != -1) {
			    outputStream.write(buf, 0, length);
			}
		    // Only the file stream is closed here; the output stream stays open for the caller to
		    // write further parts.
		    outputStream.flush();
        } catch (IOException e) {
        	throw e;
        } finally {
        	try {
        		bufferedInputStream.close();
			} catch (IOException e) {
				// Does nothing.
			}
        }
	}

	@Override
	public String getContentTransferEncoding() {
		return "binary";
	}
}
