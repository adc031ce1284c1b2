/*
 * Base class that owns one gRPC ManagedChannel, created from the factory at construction.
 * Subclasses read the channel through getChannel and check it with isConnected. reconnect replaces
 * the channel only after it is shut down or terminated, and disconnect shuts it down only while it
 * is still open.
 */
package jp.co.cyberagent.valencia.data.repository

import timber.log.Timber
import io.grpc.ManagedChannel
import jp.co.cyberagent.valencia.data.api.GrpcChannelFactory

abstract class ChannelRepository(private val channelProvider: GrpcChannelFactory) {

    private var channel: ManagedChannel

    protected fun getChannel(): ManagedChannel {
        return channel
    }

    // True while the channel is neither shut down nor terminated
    protected fun isConnected(): Boolean {
        return !channel.isShutdown && !channel.isTerminated
    }

    init {
        channel = channelProvider.createChannel()
        Timber.d("gRPC connected")
    }

    fun reconnect() {
        if (isConnected()) {
            return
        }

        // A new channel is created rather than the old one being reused, because a shut-down
        // ManagedChannel cannot be restarted.
        channel = channelProvider.createChannel()
        Timber.d("gRPC connected")
    }

    fun disconnect() {
        if (!isConnected()) {
            return
        }

        channel.shutdownNow()
        Timber.d("gRPC disconnected")
    }

    companion object
}
