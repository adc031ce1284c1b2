package jp.co.cyberagent.base.dto;

import jp.co.cyberagent.base.api.ApiException;

/**
 * Body of a failed (4xx/5xx) response, turned into the exception the call fails with.
 */
public interface ApiFailureResponse {
    ApiException toException(int status, String domainId);

    ApiException toException(int status, String domainId, Throwable cause);
}
