/*
 * Sends a viewing footprint for a program. Once the request completes, it pushes a copy of the
 * program with an updated footprint to the selection listener. Failures are only logged through
 * Timber, so the listener hears nothing in that case.
 */
package jp.co.cyberagent.valencia.ui.app.footprint

import io.reactivex.functions.Consumer
import jp.co.cyberagent.valencia.data.mapper.FootPrintRepository
import jp.co.cyberagent.valencia.data.model.FootPrint
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.ItemSelectionListener
import java.util.concurrent.TimeUnit

abstract class FootPrintAction(private val footPrintsRepository: FootPrintRepository,
                               private val dispatcherAction: ItemSelectionListener) {
    fun recordFootPrint(program: Program, startTime: Long, endTime: Long) {
        // Times arrive in milliseconds and are truncated to seconds, so 90500 ms becomes 90. The
        // end time is sent only for archive programs and is null otherwise.
        footPrintsRepository.postFootPrint(program.id,
                TimeUnit.MILLISECONDS.toSeconds(startTime),
                if (program.isArchive) TimeUnit.MILLISECONDS.toSeconds(endTime) else null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe(
                        io.reactivex.functions.Action {
                            val startTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(startTime)
                            val endTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(endTime)
                            // The local footprint always takes both times, even for non-archive
                            // programs where the server received no end time. An existing
                            // footprint is copied with viewingTime and lastPosition replaced;
                            // otherwise a new one is built with null as its first argument.
                            val footPrint = program.footprint?.copy(viewingTime = startTimeInSeconds,
                                    lastPosition = endTimeInSeconds)
                                    ?: FootPrint(null,
                                    startTimeInSeconds,
                                    endTimeInSeconds)
                            val updatedProgram = program.copy(footprint = footPrint)
                            dispatcherAction.onProgramSelected(updatedProgram)
                        },
                        ErrorLogConsumer
                )
    }

    /**
     * Error handler shared by every footprint request; it logs the throwable and does nothing
     * else.
     */
    private object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            timber.log.Timber.e(throwable)
        }
    }
}
