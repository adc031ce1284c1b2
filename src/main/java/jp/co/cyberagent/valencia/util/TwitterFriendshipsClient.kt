/*
 * Extends the Twitter API client built from a session and an OkHttp client, adding a property that
 * obtains a friendships service from it through getService.
 */
package jp.co.cyberagent.valencia.util

import com.twitter.sdk.android.core.TwitterApiClient
import com.twitter.sdk.android.core.TwitterSession
import jp.co.cyberagent.valencia.data.api.TwitterFriendshipsService
import okhttp3.OkHttpClient

class TwitterFriendshipsClient(session: TwitterSession, okHttpClient: OkHttpClient) : TwitterApiClient(session, okHttpClient) {
    val friendshipsService: TwitterFriendshipsService
        get() = getService(TwitterFriendshipsService::class.java)
}
