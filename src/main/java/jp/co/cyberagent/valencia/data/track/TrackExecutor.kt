/*
 * Provides a fixed-size thread pool for tracking work, with one thread per available processor.
 * Threads run at Android background priority.
 */
package jp.co.cyberagent.valencia.data.track

import android.os.Process
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in the queue
 * rather than being rejected. The zero keep-alive therefore never shrinks the pool.
 */
class TrackExecutor(defaultPoolSize: Int) : ThreadPoolExecutor(
    defaultPoolSize,
    defaultPoolSize,
    0L, TimeUnit.MILLISECONDS,
    LinkedBlockingQueue(),
    TrackExecutor.TrackThreadFactory()
) {

    /**
     * Falls back to a single thread if the runtime reports fewer than one processor.
     */
    constructor() : this(Math.max(1, Runtime.getRuntime().availableProcessors()))

    companion object

    private class TrackThreadFactory : ThreadFactory {
        override fun newThread(r: Runnable): Thread {
            return TrackThread(r)
        }
    }

    private class TrackThread(r: Runnable) : Thread(r, "Track-Thread") {
        override fun run() {
            // The priority is lowered inside the new thread before the task runs, so it applies to
            // every task that thread executes. Every thread in the pool is named "Track-Thread".
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
            super.run()
        }
    }

}
