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
        // Resolved on every call, so it follows whatever environment Base currently holds.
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
