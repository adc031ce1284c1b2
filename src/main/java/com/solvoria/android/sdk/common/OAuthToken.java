/*
 * Holds the tokens plus an absolute expiry; computeExpire converts a relative lifetime into that
 * expiry.
 */
package com.solvoria.android.sdk.common;

/**
 * OAuthのアクセストークン、リフレッシュトークンと有効期限(エポックミリ秒、0は期限なし)。
 * JSONにして保存されるので、フィールド名は保存形式の一部。
 */
public class OAuthToken {

    private String accessToken;

    private String refreshToken;

    private long expire;

    OAuthToken() {
    }

    public OAuthToken(String accessToken, String refreshToken, long expire) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expire = expire;
    }

    /**
     * expires_in(秒)から有効期限の時刻を求める。null・空・数値でなければ0(期限なし)。
     */
    static long computeExpire(String lifetime) {
        try {
            // '3600' gives now plus 3,600,000 ms. null throws NullPointerException and 'abc'
            // throws NumberFormatException; both are caught as RuntimeException.
            return System.currentTimeMillis() + Long.parseLong(lifetime.trim()) * 1000L;
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public boolean isExpired() {
        // With expire 0 this is always false; at exactly expire, the token already counts as
        // expired.
        return expire > 0 && System.currentTimeMillis() >= expire;
    }

    @Override
    public String toString() {
        // The tokens are kept out of the string.
        return "{OAuthToken expire:" + expire + "}";
    }
}
