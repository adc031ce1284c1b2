/*
 * Maps a Parrot error body to a ParrotException that keeps the HTTP status, code, detail and
 * domain id. The second overload also keeps the underlying cause. Fields missing from the body
 * stay null and are passed on as they are.
 */
package jp.co.cyberagent.base.dto;

import jp.co.cyberagent.base.ParrotException;
import jp.co.cyberagent.base.api.ApiException;

/**
 * Error body of the Parrot server: {"code": "migration.notFound", "detail": "..."}.
 */
public class ParrotFailureResponse implements ApiFailureResponse {
    public String code;
    public String detail;

    @Override
    public ApiException toException(int status, String domainId) {
        return new ParrotException(status, code, detail, domainId);
    }

    @Override
    public ApiException toException(int status, String domainId, Throwable cause) {
        return new ParrotException(status, code, detail, domainId, cause);
    }
}
