/*
 * Error value carrying an HTTP-like status, a string code and the id of the API that produced it,
 * plus the cause when one is given.
 */
package jp.co.cyberagent.base.api;

import jp.co.cyberagent.base.async.AsyncException;

/**
 * used for error in a async call, normally http failure error.
 */
public class ApiException extends AsyncException {

    private final int mStatus;
    /**
     * Dotted identifier such as request.failure, response.body.empty or db.insertion.failed.
     */
    private final String mCode;
    private final String mDomainId;

    public ApiException(int status, String code, String domainId) {
        mStatus = status;
        mCode = code;
        mDomainId = domainId;
    }

    public ApiException(int status, String code, String domainId, Throwable e) {
        super(e);
        mStatus = status;
        mCode = code;
        mDomainId = domainId;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getCode() {
        return mCode;
    }

    public String getDomainId() {
        return mDomainId;
    }

    /**
     * True only for 400 to 499: a 404 counts, but the 503 used for connection failures and the 500
     * used for body problems do not.
     */
    public boolean isClientError() {
        return 400 <= mStatus && mStatus < 500;
    }

    @Override
    public String toString() {
        return "ApiException{" +
                "status=" + mStatus +
                ", code=\"" + mCode + "\"" +
                ", domainId=\"" + mDomainId + "\"" +
                '}';
    }
}
