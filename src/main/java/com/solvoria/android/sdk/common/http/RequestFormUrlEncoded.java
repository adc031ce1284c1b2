/*
 * Sends a request body as application/x-www-form-urlencoded. The URL is used without parameters,
 * and writeTo encodes the parameters into name=value pairs joined by & in the given charset; for
 * example q="a b" and n="1" give "q=a+b&n=1", in the map's order. Null or empty parameters write
 * nothing.
 */
package com.solvoria.android.sdk.common.http;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * POST/PUT リクエストの内容が application/x-www-form-urlencoded のリクエストクラス.
 *
 */
public class RequestFormUrlEncoded extends AbstractRequestString {

    protected RequestFormUrlEncoded(ApiRequest.Builder builder) {
        super(builder);
    }

    /** {@inheritDoc} */
    @Override
    public String getRequestUrl() {
        // The parameters go in the body, so the URL is returned without a query string.
        return getUrl();
    }

    /** {@inheritDoc} */
    @Override
    void writeTo(PrintWriter writer, String charset) throws HttpRequestException {
        Map<String, String> parameters = getParameters();
        if (parameters == null || parameters.isEmpty()) {
            return;
        }

        List<BasicNameValuePair> nameValues = new ArrayList<BasicNameValuePair>();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            nameValues.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        writer.append(URLEncodedUtils.format(nameValues, charset)).flush();
    }

    @Override
    public String getContentType() {
        return "application/x-www-form-urlencoded";
    }
}
