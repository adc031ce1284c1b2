/*
 * Turns the body of a failed HTTP request into an ErrorObject through JsonHelper.
 */
package com.solvoria.android.sdk.common.util;

import com.solvoria.android.sdk.common.dto.ErrorObject;
import com.solvoria.android.sdk.common.http.HttpRequestException;

/**
 * エラー応答の本文をErrorObjectにする。本文がない・JSONでなければnull。
 */
public final class ErrorObjectParser {

    private ErrorObjectParser() {
    }

    public static ErrorObject parse(HttpRequestException e) {
        if (e == null || e.getBody() == null) {
            return null;
        }
        try {
            return JsonHelper.fromJson(e.getBody(), ErrorObject.class);
        } catch (RuntimeException ex) {
            return null;
        }
    }
}
