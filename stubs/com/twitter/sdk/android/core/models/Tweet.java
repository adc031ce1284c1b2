// Stand-in for Twitter Kit's com.twitter.sdk.android.core.models.Tweet (Twitter Kit is not served): a posted tweet as the API returns it.
package com.twitter.sdk.android.core.models;

public class Tweet {
}
