package jp.co.cyberagent.base;

import android.text.TextUtils;

import okhttp3.Request;

public abstract class BaseApi extends jp.co.cyberagent.base.api.BaseApi {

    protected static final String CONTENT_TYPE_JSON = "application/json;charset=utf-8";

    protected abstract String baseUrl(Base.Environment environment);

    /**
     * @return ベースURL
     */
    @Override
    public String baseUrl() {
        // Resolved on every call, so it follows whatever environment Base currently holds. The
        // "jp.co.cyberagent.base.server" setting (e.g. http://127.0.0.1:8080) points every server
        // at that host instead, with the server's domain as the first path segment.
        String server = System.getProperty("jp.co.cyberagent.base.server");
        if (server != null) return server + "/" + domainIdentifier() + "/";
        return baseUrl(Base.to().getEnvironment());
    }

    @Override
    protected Request.Builder newRequest(String method) {
        String userAgent = Base.to().mSettings.mUserAgent;
        // Only a non-empty configured user agent is sent. Otherwise the parent's request is
        // returned unchanged.
        if (TextUtils.isEmpty(userAgent)) {
            return super.newRequest(method);
        } else {
            return super.newRequest(method).addHeader("User-Agent", userAgent);
        }
    }
}
