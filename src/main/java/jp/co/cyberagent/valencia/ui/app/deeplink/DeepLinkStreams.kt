package jp.co.cyberagent.valencia.ui.app.deeplink

import android.app.Application
import android.support.v4.app.Fragment
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.Predicate
import io.reactivex.subjects.Subject
import jp.co.cyberagent.valencia.data.mapper.loadStringSetting
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.app.ErrorEvent
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkIntent
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable

class DeepLinkStreams(
    private val app: Application,
    private val provider: AppModule
) {

    /**
     * Subscribed to on the caller's thread: the processor keeps no value, so a subscription left to
     * the io scheduler could come after the link that handleIntent resolves there, and lose it.
     */
    fun deepLinkIntents(): Flowable<DeepLinkIntent> {
        return provider.deepLinkDispatcher.intentProcessor
    }

    fun fragmentEvents(): Flowable<Fragment> {
        return provider.deepLinkDispatcher.fragmentProcessor.unwrapPresentFlowable()
    }

    fun programEvents(): Flowable<Program> {
        return provider.deepLinkDispatcher.programProcessor.unwrapPresentFlowable()
    }

    /**
     * Drops empty settings strings, so subscribers receive only strings with at least one
     * character.
     */
    fun nonEmptyUrls(): Observable<String> {
        return app.loadStringSetting().filter(NonEmptyStringPredicate)
    }

    fun errors(): Subject<ErrorEvent> {
        return provider.actionStore.errors
    }

    /**
     * A stateless singleton, so every call to nonEmptyUrls shares the same instance.
     */
    object NonEmptyStringPredicate : Predicate<String> {
        override fun test(it: String): Boolean {
            return it.isNotEmpty()
        }
    }

}
