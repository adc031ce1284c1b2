/*
 * Wraps the followings web service in RxJava Singles that list, read, create, delete and update
 * follow relations, each subscribing on the IO scheduler and unwrapping the response data into
 * model types through small Function objects. A null channel id yields an error Single rather than
 * a request. follow() checks the access token first, then posts or deletes, marks the caller's
 * Channel with the new state and returns it in a FollowingResult. Successful posts and deletes
 * also bump follow and unfollow counters stored in the Application's preferences.
 */
package jp.co.cyberagent.valencia.data.mapper

import android.app.Application
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.valencia.data.AccessTokenHolder
import jp.co.cyberagent.valencia.data.api.FollowingsService
import jp.co.cyberagent.valencia.data.api.dto.ApiFollowing
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse
import jp.co.cyberagent.valencia.data.api.dto.ApiUnfollowing
import jp.co.cyberagent.valencia.data.api.exception.RetrofitException
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Following
import jp.co.cyberagent.valencia.data.model.FollowingResult
import jp.co.cyberagent.valencia.data.model.RequireLoginError
import jp.co.cyberagent.valencia.data.model.Unfollowing
import jp.co.cyberagent.valencia.data.prefs.getFollowCount
import jp.co.cyberagent.valencia.data.prefs.getUnfollowCount
import jp.co.cyberagent.valencia.util.rx.mapWith
import jp.co.cyberagent.valencia.util.extensions.mapAll
import jp.co.cyberagent.valencia.util.extensions.asFlowable

/**
 * フォロー、アンフォローに関する処理を行う.
 */
class FollowingRepository(
    val app: Application,
    private val followingsService: FollowingsService,
    private val tokenHolder: AccessTokenHolder
) {
    /**
     * Channels come from each following's embedded channel; page and perPage are forwarded
     * unchanged, null included.
     */
    fun getFollowings(page: Int?, perPage: Int?): Single<List<Channel>> {
        return followingsService.getFollowings(page, perPage)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .map(FollowingListExtractor)
    }

    /**
     * The null check wraps the whole chain, so a missing id fails through the returned Single's
     * error path instead of throwing to the caller.
     */
    fun getFollowing(channelId: String?): Single<Following> {
        return channelId?.let {
            followingsService.getFollowingsShow(channelId)
                .subscribeOn(Schedulers.io())
                .map(ShowFollowingExtractor)
                .map(ShowFollowingMapper)
        } ?: Single.error(IllegalArgumentException("channelId = null"))
    }

    /**
     * Login is checked before anything else, so without a token no request is made and the Single
     * fails with RequireLoginError. Only the follow path recovers from server errors; a failed
     * unfollow propagates as is.
     */
    fun follow(channel: Channel, isFollow: Boolean, userId: String?): Single<FollowingResult> {
        return when {
            !tokenHolder.hasAccessToken() -> Single.error(RequireLoginError("Follow requires login.", ""))
            // The handler sits after postFollowing's doOnSuccess, so a follow recovered by
            // AlreadyFollowedHandler returns success without incrementing the stored follow count.
            isFollow -> postFollowing(channel.id, userId)
                .map(FollowResultMapper(channel))
                .onErrorResumeNext(AlreadyFollowedHandler(channel))

            else -> deleteFollowing(channel.id)
                .map(UnfollowResultMapper(channel))
        }
    }

    /**
     * New followings are always posted with notifications on. onFollowSucceeded runs only after
     * the response maps to a Following, so a reply missing fields leaves the counter untouched.
     */
    private fun postFollowing(channelId: String?, userId: String?): Single<Following> {
        return channelId?.let {
            followingsService.postFollowings(
                ApiFollowing(
                    channelId = channelId,
                    isNotifiable = true,
                    userId = userId
                )
            )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(PostFollowingExtractor)
                .map(PostFollowingMapper)
                .doOnSuccess { onFollowSucceeded() }
        } ?: Single.error(IllegalArgumentException("channelId = null"))
    }

    /**
     * Only the channel id is sent; the server's followingCount ends up as the result's followCount
     * via UnfollowResultMapper.
     */
    private fun deleteFollowing(channelId: String?): Single<Unfollowing> {
        return channelId?.let {
            followingsService.deleteFollowings(
                ApiFollowing(
                    channelId = channelId
                )
            )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(UnfollowingExtractor)
                .mapWith(UnfollowingMapper)
                .doOnSuccess { onUnfollowSucceeded() }
        } ?: Single.error(IllegalArgumentException("channelId = null"))
    }

    /**
     * Changes only the notification flag of an existing following; unlike follow(), no login check
     * or counter update happens here.
     */
    fun putFollowing(channelId: String?, notifiable: Boolean): Single<Following> {
        return channelId?.let {
            followingsService.putFollowings(
                ApiFollowing(
                    channelId = channelId,
                    isNotifiable = notifiable
                )
            )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(PutFollowingExtractor)
                .map(PutFollowingMapper)
        } ?: Single.error(IllegalArgumentException("channelId = null"))
    }

    /**
     * Reads the stored follow count and writes it back plus one; the filter skips the write at
     * Int.MAX_VALUE so the increment cannot overflow, e.g. 5 becomes 6 while Int.MAX_VALUE stays.
     */
    private fun onFollowSucceeded() {
        app.getFollowCount()
            .asFlowable()
            .filter(CountBelowMaxFilter)
            .subscribe {
                app.getFollowCount().set(it + 1)
            }
            .dispose()
    }

    /**
     * Mirrors onFollowSucceeded for the unfollow counter, using its own equivalent below-maximum
     * predicate.
     */
    private fun onUnfollowSucceeded() {
        app.getUnfollowCount()
            .asFlowable()
            .filter(CountBelowMaxPredicate)
            .subscribe {
                app.getUnfollowCount().set(it + 1)
            }
            .dispose()
    }

    /**
     * Followings whose channel is null produce null in the lambda and are removed by
     * filterNotNull, so the list can be shorter than the response.
     */
    private object FollowingListExtractor : Function<ApiResponse<List<ApiFollowing>>, List<Channel>> {
        override fun apply(it: ApiResponse<List<ApiFollowing>>): List<Channel> {
            return it.data.mapAll { dto ->
                dto.channel?.let { toChannel(it) }
            }.filterNotNull()
        }
    }

    private object ShowFollowingExtractor : Function<ApiResponse<ApiFollowing>, ApiFollowing> {
        override fun apply(it: ApiResponse<ApiFollowing>): ApiFollowing {
            return it.data
        }
    }

    private object ShowFollowingMapper : Function<ApiFollowing, Following> {
        override fun apply(it: ApiFollowing): Following {
            return it.toFollowing()
        }
    }

    /**
     * Sets isFollowing on the very Channel given to follow(), so callers holding that object see
     * the change, and wraps it in a result; the Following itself is discarded.
     */
    private class FollowResultMapper(private val channel: Channel) : Function<Following, FollowingResult> {
        override fun apply(it: Following): FollowingResult {
            return channel.apply { isFollowing = true }
                .let {
                    FollowingResult(channel = it, isFollowing = true)
                }
        }
    }

    /**
     * Same mutation with false; the result also carries followingCount from the unfollow response
     * as followCount.
     */
    private class UnfollowResultMapper(private val channel: Channel) : Function<Unfollowing, FollowingResult> {
        override fun apply(it: Unfollowing): FollowingResult {
            return channel.apply { isFollowing = false }
                .let { channel ->
                    FollowingResult(channel = channel, isFollowing = false, followCount = it.followingCount)
                }
        }
    }

    /**
     * Turns a RetrofitException whose parsed error body holds an entry with code 10406 into a
     * successful following result; any other exception, a null parsed body, or no matching code
     * re-emits the original error.
     */
    private class AlreadyFollowedHandler(private val channel: Channel) : Function<Throwable, SingleSource<out FollowingResult>> {
        override fun apply(it: Throwable): SingleSource<out FollowingResult> {
            return when (it) {
                is RetrofitException -> it.parseErrorBody()
                    ?.errors
                    ?.find { error -> error.code == 10406 }
                    ?.let {
                        timber.log.Timber.i("Regard errors which are 'already followed channel' as success. channelId : %s", channel.id)

                        // フォロー結果は true として通知する
                        channel.apply { isFollowing = true }
                            .let {
                                Single.just(FollowingResult(channel = it, isFollowing = true))
                            }
                    }
                        ?: Single.error(it)

                else -> Single.error(it)
            }
        }
    }

    /**
     * Post, put and show responses share the same shape, and each extractor just takes data.
     */
    private object PostFollowingExtractor : Function<ApiResponse<ApiFollowing>, ApiFollowing> {
        override fun apply(it: ApiResponse<ApiFollowing>): ApiFollowing {
            return it.data
        }
    }

    private object PostFollowingMapper : (ApiFollowing) -> Following {
        override fun invoke(p1: ApiFollowing): Following {
            return p1.toFollowing()
        }
    }

    private object UnfollowingExtractor : Function<ApiResponse<ApiUnfollowing>, ApiUnfollowing> {
        override fun apply(it: ApiResponse<ApiUnfollowing>): ApiUnfollowing {
            return it.data
        }
    }

    private object UnfollowingMapper : (ApiUnfollowing) -> Unfollowing {
        override fun invoke(p1: ApiUnfollowing): Unfollowing {
            return p1.toUnfollowing()
        }
    }

    private object PutFollowingExtractor : Function<ApiResponse<ApiFollowing>, ApiFollowing> {
        override fun apply(it: ApiResponse<ApiFollowing>): ApiFollowing {
            return it.data
        }
    }

    private object PutFollowingMapper : (ApiFollowing) -> Following {
        override fun invoke(p1: ApiFollowing): Following {
            return p1.toFollowing()
        }
    }

    /**
     * Guards the follow counter increment and returns false only for Int.MAX_VALUE.
     */
    private object CountBelowMaxFilter : Predicate<Int> {
        override fun test(it: Int): Boolean {
            return it < Int.MAX_VALUE
        }
    }

    private object CountBelowMaxPredicate : Predicate<Int> {
        override fun test(it: Int): Boolean {
            return it < Int.MAX_VALUE
        }
    }

    companion object
}
