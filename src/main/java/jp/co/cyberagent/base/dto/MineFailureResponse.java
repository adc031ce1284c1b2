/*
 * Maps a Mine error body to a plain ApiException carrying the HTTP status, the server's code and
 * the domain id. There is no detail field, unlike the Parrot body.
 */
package jp.co.cyberagent.base.dto;

import jp.co.cyberagent.base.api.ApiException;

/**
 * Error body of the Mine log server: {"code": "..."}.
 */
public class MineFailureResponse implements ApiFailureResponse {
    public String code;

    @Override
    public ApiException toException(int status, String domainId) {
        return new ApiException(status, code, domainId);
    }

    @Override
    public ApiException toException(int status, String domainId, Throwable cause) {
        return new ApiException(status, code, domainId, cause);
    }
}
