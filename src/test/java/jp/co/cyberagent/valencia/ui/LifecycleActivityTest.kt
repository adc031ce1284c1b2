/*
 * Checks how AutoDispose ends subscriptions scoped to LifecycleActivity as a Robolectric
 * ActivityController moves the activity through its lifecycle. scoped subscribes to a new
 * PublishSubject within the activity's scope and returns a probe telling whether that subscription
 * still has its observer. The tests make subscriptions at chosen lifecycle points, advance the
 * controller and read the probes, so the order of controller calls decides which event ends each
 * subscription.
 */
package jp.co.cyberagent.valencia.ui

import android.os.Bundle
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.OutsideLifecycleException
import io.reactivex.subjects.PublishSubject
import jp.co.cyberagent.valencia.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = android.app.Application::class)
class LifecycleActivityTest {

    /**
     * The theme is set before super.onCreate, so whatever the parent builds in onCreate uses
     * AppTheme.
     */
    class ScreenActivity : LifecycleActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * controller.get() returns the same activity for the whole test and serves as the scope for
     * every scoped call.
     */
    private val controller = Robolectric.buildActivity(ScreenActivity::class.java)

    /** Subscribes to a fresh subject within the activity's scope; true while the subscription lives. */
    private fun scoped(): () -> Boolean {
        val subject = PublishSubject.create<Int>()
        subject.to(AutoDispose.with(controller.get()).forObservable<Int>()).subscribe()
        // hasObservers turns false once AutoDispose disposes the subscription, so the probe
        // reports whether the scope has ended it.
        return { subject.hasObservers() }
    }

    @Test
    fun aSubscriptionMadeWhileResumedEndsAtPauseAndOneMadeAfterCreateEndsAtDestroy() {
        controller.create()
        // This subscription is made after create, so its end event is destroy.
        val fromCreate = scoped()
        controller.start().resume()
        // This subscription is made while resumed, so its end event is pause.
        val fromResume = scoped()

        controller.pause()
        assertFalse(fromResume())
        assertTrue(fromCreate())

        controller.stop().destroy()
        assertFalse(fromCreate())
    }

    @Test
    fun subscribingAfterDestroyFailsOutsideTheLifecycle() {
        // The whole lifecycle runs before subscribing, so no later event remains to end the
        // subscription.
        controller.create().start().resume().pause().stop().destroy()
        var error: Throwable? = null
        // The error is captured through onError and not thrown, because AutoDispose reports the
        // out-of-lifecycle case that way.
        PublishSubject.create<Int>()
            .to(AutoDispose.with(controller.get()).forObservable<Int>())
            .subscribe({}, { error = it })
        assertTrue(error is OutsideLifecycleException)
    }
}
