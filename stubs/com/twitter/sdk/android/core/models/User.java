// Stand-in for Twitter Kit's com.twitter.sdk.android.core.models.User (Twitter Kit is not served): a Twitter account as the API returns it.
package com.twitter.sdk.android.core.models;

public class User {
}
