/*
 * Declares one Twitter API call that follows a user chosen by screen name or user id.
 */
package jp.co.cyberagent.valencia.data.api

import com.twitter.sdk.android.core.models.User
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

interface TwitterFriendshipsService {

    /**
     * Returns a plain Retrofit Call, so nothing is sent until the caller runs execute or enqueue.
     */
    @POST("1.1/friendships/create.json")
    fun postTwitterFollow(
            @Query("screen_name") screenName: String? = null,
            @Query("user_id") userId: String? = null): Call<User>

}
