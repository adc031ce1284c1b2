/*
 * Runs a follow or unfollow request off the main thread and fans out the outcome. On success, the
 * listener, the shared FollowingDispatcher and, optionally, tracking all receive the returned
 * result. On failure, the listener gets the original channel and the action store gets the error.
 */
package jp.co.cyberagent.valencia.ui.app.follow

import android.app.Application
import jp.co.cyberagent.valencia.data.mapper.FollowingRepository
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.ItemSelectionListener
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.ui.app.AppTracking

abstract class BaseFollowAction(private val provider: AppComponent,
                                private val app: Application,
                                private val repository: FollowingRepository,
                                private val dispatcherAction: ItemSelectionListener) {
    fun follow(channel: Channel,
               shouldFollow: Boolean,
               program: Program? = null,
               screen: String? = null,
               page: String? = null,
               location: String? = null,
               onFailure: (() -> Unit)? = null) {
        // program?.id sends null when no program is given. The request is subscribed on the io
        // scheduler, and the returned disposable is not kept.
        repository.follow(channel, shouldFollow, program?.id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(
                        { result ->
                            dispatcherAction.onChannelSelected(result.channel)
                            // Publishing here feeds FollowingStore.followingResults, and the
                            // listener above is always notified first.
                            provider.followingDispatcher.publish(result)
                            // Tracking needs all three of screen, page and location. If any is
                            // null, the result is still dispatched but not tracked.
                            if (screen == null || page == null || location == null) return@subscribe
                            AppTracking.trackFollowChange(app,
                                    result,
                                    screen,
                                    page,
                                    location,
                                    program)
                        },
                        { e ->
                            dispatcherAction.onChannelSelected(channel)
                            // The error is posted with shouldFollow and the optional onFailure
                            // callback, after the listener has been handed the unchanged input
                            // channel.
                            provider.actionStore.postError(this, e, shouldFollow, onFailure)
                        }
                )
    }
}
