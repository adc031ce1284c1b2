// Stand-in for Twitter Kit's com.twitter.sdk.android.core.identity.TwitterAuthClient (Twitter Kit is not served).
// Twitter sign-in is an outside service: this plain stand-in signs in the device's local Twitter account (twitterserver.LocalTwitter) at once.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import twitterserver.LocalTwitter;

public class TwitterAuthClient {
    /** Signs in with a local session, made the active one, and hands it to the callback. */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        TwitterSession session = LocalTwitter.signIn();
        TwitterCore.getInstance().getSessionManager().setActiveSession(session);
        callback.success(new Result<>(session, null));
    }

    /** Nothing to forward: the sign-in above needs no screen of its own. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
