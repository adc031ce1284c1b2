/*
 * Wraps another OkHttp request body and passes its content type, length and bytes straight
 * through. It is marked with UnrepeatableRequestBody, which OkHttp checks before resending a body
 * on retry or redirect.
 */
package jp.co.cyberagent.base;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.http.UnrepeatableRequestBody;
import okio.BufferedSink;

final class RequestBodyWrapper extends RequestBody implements UnrepeatableRequestBody {

    private final RequestBody delegate;

    public RequestBodyWrapper(RequestBody delegate) {
        this.delegate = delegate;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        delegate.writeTo(sink);
    }
}
