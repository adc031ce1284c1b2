// Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterApiException (Twitter Kit is not served): an HTTP error answer of the Twitter API.
package com.twitter.sdk.android.core;

import retrofit2.Response;

public class TwitterApiException extends TwitterException {
    private final Response response;

    public TwitterApiException(Response response) {
        super("HTTP request failed, Status: " + response.code());
        this.response = response;
    }

    public String getErrorMessage() {
        return response.message();
    }
}
