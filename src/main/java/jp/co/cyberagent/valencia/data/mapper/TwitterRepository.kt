/*
 * Gives access to the Twitter SDK's current login session and sends follow and tweet requests for
 * a given session. Both requests build a fresh TwitterFriendshipsClient from the session and the
 * shared OkHttpClient. follow runs synchronously inside a deferred Single, while tweet is
 * asynchronous and reports through the caller's callback.
 */
package jp.co.cyberagent.valencia.data.mapper

import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.models.Tweet
import com.twitter.sdk.android.core.models.User
import io.reactivex.Single
import jp.co.cyberagent.valencia.util.TwitterFriendshipsClient
import okhttp3.OkHttpClient

class TwitterRepository(private val okHttpClient: OkHttpClient) {

    /**
     * Read from the TwitterCore singleton on every access, so it reflects clearActiveSession at
     * once; it can be null.
     */
    val activeSession: TwitterSession? get() {
        val twitterCore = TwitterCore.getInstance()
        return twitterCore.sessionManager.activeSession
    }

    fun clearActiveSession() {
        val twitterCore = TwitterCore.getInstance()
        twitterCore.sessionManager.clearActiveSession()
    }

    fun follow(twitterSession: TwitterSession,
                   userId: String): Single<User> {
        // execute() blocks, and no scheduler is set here, so the request runs on whichever thread
        // subscribes. An IOException thrown there becomes the Single's error.
        return Single.fromCallable {
            val twitterFriendshipsClient = TwitterFriendshipsClient(
                    twitterSession, okHttpClient)
            val friendshipsService = twitterFriendshipsClient.friendshipsService
            friendshipsService.postTwitterFollow(userId = userId).execute().body()
        }
    }

    fun tweet(twitterSession: TwitterSession,
                  tweet: String,
                  callback: Callback<Tweet>) {
        val twitterFriendshipsClient = TwitterFriendshipsClient(
                twitterSession, okHttpClient)
        val tweetsService = twitterFriendshipsClient.statusesService
        // Only the status text is set; the remaining optional arguments are passed as null or
        // false.
        val tweetRequest = tweetsService.update(tweet, null, false,
                null, null, null, false,
                null, null)
        tweetRequest.enqueue(callback)
    }
}
