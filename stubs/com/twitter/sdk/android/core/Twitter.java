// Stand-in for Twitter Kit's com.twitter.sdk.android.core.Twitter (Twitter Kit is not served): keeps the configuration it is started with.
package com.twitter.sdk.android.core;

public class Twitter {
    private static volatile TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
