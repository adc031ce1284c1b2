/*
 * Turns AdCross error codes and messages, with or without a cause, into LegacyApiException
 * instances for callers that use the ApiFailureResponse contract.
 */
package jp.co.cyberagent.base.dto;

import jp.co.cyberagent.base.api.ApiException;
import jp.co.cyberagent.base.LegacyApiException;

/**
 * AdCross用のFailureResponse.
 */
@Deprecated
public class AdCrossFailureResponse implements ApiFailureResponse {
    @Override
    public ApiException toException(int errCode, String errMessage) {
        return new LegacyApiException(errCode, errMessage);
    }

    @Override
    public ApiException toException(int errCode, String errMessage, Throwable cause) {
        return new LegacyApiException(errCode, errMessage, cause);
    }
}
