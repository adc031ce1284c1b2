/*
 * Waits for the first channel the fragment's store emits for its screen id, then sends that
 * channel to screen tracking.
 */
package jp.co.cyberagent.valencia.ui.channel

import jp.co.cyberagent.valencia.ui.app.AppTracking
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.rx2.awaitFirst

internal class ChannelFetchCoroutine(val fragment: ChannelFragment) {
    private lateinit var scope: CoroutineScope
    /**
     * Returns a new instance for the same fragment, bound to the given scope, and leaves this
     * instance untouched.
     */
    fun createCoroutine(coroutine: CoroutineScope): ChannelFetchCoroutine = ChannelFetchCoroutine(this.fragment).apply { this.scope = coroutine }
    /**
     * awaitFirst fails if the stream completes with no channel, so tracking is then skipped.
     */
    suspend fun runCoroutine(scope: CoroutineScope) {
        this@ChannelFetchCoroutine.scope = scope
        // Waits for the first emitted channel, then tracks the channel screen
        fragment.channelStore.channel(fragment.screenId).awaitFirst().also { channel ->
            AppTracking.trackChannelScreen(channel)
        }
    }

}
