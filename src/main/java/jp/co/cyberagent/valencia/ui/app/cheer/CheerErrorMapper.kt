/*
 * Turns errors posted by cheer presenters into CheerEvent values ready for display, and exposes
 * the cheer item and balance streams from the shared CheerSubjects. observeErrorEvents reads the
 * action store's error stream and keeps only events whose action is a BaseCheerPresenter. It then
 * maps each one, by the numeric code in its CheerExtra, to a titled dialog event, a failure
 * message or a finished-project event, taking the text from the application's string resources.
 */
package jp.co.cyberagent.valencia.ui.app.cheer

import android.app.Application
import io.reactivex.Flowable
import io.reactivex.Observable
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.CheerItem
import jp.co.cyberagent.valencia.data.model.CheeredBalance
import jp.co.cyberagent.valencia.data.model.CheeredItem
import jp.co.cyberagent.valencia.ui.app.AppComponent
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import kotlin.Pair

class CheerErrorMapper(private val app: Application, private val provider: AppComponent) {
    private val cheerDispatcher: CheerSubjects = provider.cheerSubjects

    fun observeCheerItems(): Flowable<List<CheerItem>> {
        // hide() stops callers from casting back to the processor and pushing items; as a
        // BehaviorProcessor it still replays the latest list to each new subscriber.
        return cheerDispatcher.cheerItemsSubject.hide()
    }

    val balanceSubject: io.reactivex.processors.PublishProcessor<Pair<CheeredBalance, List<CheeredItem>>> get() {
        return cheerDispatcher.balanceSubject
    }

    fun observeErrorEvents(): Observable<CheerEvent> {
        return provider.actionStore.errors
                .filter(ConfirmationFilter)
                .map<CheerEvent> {
                    // Extras that are missing or not a CheerExtra, as from loadCheers or a send
                    // error without a parsed code, take the generic failure branch below.
                    val cheerExtra = it.extras as? CheerExtra
                    return@map if (cheerExtra != null) {
                        return@map when (cheerExtra.code) {
                            // Only this case passes the whole CheerExtra on, so the receiver still
                            // has the project, coin, point and items of the failed cheer.
                            20007 -> CheerEvent.AlreadyClosedBonus(
                                    app.getString(R.string.cheer_confirmation_dialog_title),
                                    app.getString(R.string.cheer_confirmation_dialog_message),
                                    cheerExtra
                            )
                            20008 -> CheerEvent.Failure(
                                    app.getString(R.string.cheer_error_locked_bonus)
                            )
                            20001, 20003, 20004 -> CheerEvent.Failure(
                                    app.getString(R.string.cheer_error_failure)
                            )
                            20002 -> CheerEvent.AlreadyFinishedProject(
                                    app.getString(R.string.cheer_error_already_finish_project)
                            )
                            else -> CheerEvent.Failure(
                                    app.getString(R.string.cheer_error_failure_code, cheerExtra.code)
                            )
                        }
                    } else {
                        CheerEvent.Failure(
                                app.getString(R.string.cheer_error_failure)
                        )
                    }
                }
    }

    // Lets through only errors that a cheer presenter posted.
    private object ConfirmationFilter : io.reactivex.functions.Predicate<ErrorEvent> {

        override fun test(errorEvent: ErrorEvent): Boolean {
            // An is check, so errors posted by subclasses such as CheerPresenter also pass.
            return errorEvent.action is BaseCheerPresenter
        }
    }
}
