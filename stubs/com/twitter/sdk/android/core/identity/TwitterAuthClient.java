// Stand-in for Twitter Kit's com.twitter.sdk.android.core.identity.TwitterAuthClient (Twitter Kit is not served).
// Twitter sign-in is an outside service: this stand-in signs no one in and answers every authorize with a failure.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        callback.failure(new TwitterException("Twitter sign-in is not available in this build."));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
