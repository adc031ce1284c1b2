/*
 * An ApiException that carries an optional free-text detail besides status, code and domain.
 */
package jp.co.cyberagent.base;

import jp.co.cyberagent.base.api.ApiException;

public class ParrotException extends ApiException {
    private final String mDetail;

    /**
     * Copies status, code and domain from the given exception; detail is null and that exception
     * is not passed on as the cause.
     */
    public ParrotException(ApiException e) {
        this(e.getStatus(), e.getCode(), null, e.getDomainId());
    }

    public ParrotException(int status, String code, String domain) {
        this(status, code, null, domain);
    }

    public ParrotException(int status, String code, String detail, String domain) {
        super(status, code, domain);
        this.mDetail = detail;
    }

    public ParrotException(int status, String code, String detail, String domain, Throwable throwable) {
        super(status, code, domain, throwable);
        this.mDetail = detail;
    }

    public String getDetail() {
        return mDetail;
    }
}
