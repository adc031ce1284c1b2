/*
 * Checks the lifecycle() transformer of LifecyclePresenter, which ends the streams composed with
 * it when its row goes away. The row goes away when a RecyclerBinderAdapter replaces the
 * presenter, when a holder is recycled, or when onRemoved is called. An end completes the
 * downstream and stops the upstream, with no error. A stream composed after an end keeps running
 * until the next end.
 */
package jp.rx.lifecycle

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import io.reactivex.processors.PublishProcessor
import io.reactivex.subjects.MaybeSubject
import io.reactivex.subjects.PublishSubject
import jp.satorufujiwara.binder.Section
import jp.satorufujiwara.binder.ViewType
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class LifecyclePresenterTest {

    /**
     * A one-value ViewType and Section, each using its ordinal, so the adapter can hold one
     * section of one row type.
     */
    private enum class Row : ViewType {
        ROW;

        override fun viewType() = ordinal
    }

    private enum class Rows : Section {
        ROWS;

        override fun position() = ordinal
    }

    private class RowPresenter(context: Context) : LifecyclePresenter<Row>(context, Row.ROW) {
        /**
         * Layout id 0 and an empty holder are enough because nothing is inflated;
         * onCreateViewHolder is only handed a plain View.
         */
        override fun layoutResId() = 0
        override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(view) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {}
    }

    private val context = RuntimeEnvironment.getApplication()
    private val adapter = RecyclerBinderAdapter<Rows, Row>()

    @Test
    fun aStreamEndsWhenTheAdapterReplacesItsPresenter() {
        val presenter = RowPresenter(context)
        adapter.add(Rows.ROWS, presenter)
        val source = PublishProcessor.create<Int>()
        val values = source.compose(presenter.lifecycle()).test()

        source.onNext(1)
        // replaceAll swaps in a new presenter, which ends the old presenter's stream; the value
        // sent after the swap is not seen.
        adapter.replaceAll(Rows.ROWS, listOf(RowPresenter(context)))
        source.onNext(2)

        values.assertValues(1).assertComplete()
        // check throws IllegalStateException if the processor still has a subscriber, which shows
        // the end also cancelled the upstream.
        check(!source.hasSubscribers())
    }

    @Test
    fun recyclingTheRowEndsEveryStreamOfThePresenterAtOnce() {
        val presenter = RowPresenter(context)
        val observable = PublishSubject.create<Int>()
        val maybe = MaybeSubject.create<Int>()
        val observed = observable.compose(presenter.lifecycle()).test()
        val maybeObserved = maybe.compose(presenter.lifecycle()).test()

        observable.onNext(1)
        // Recycling a holder made by the presenter ends both streams at once; the Maybe completes
        // empty because its success comes after the end.
        presenter.onViewRecycled(presenter.onCreateViewHolder(View(context)))
        observable.onNext(2)
        maybe.onSuccess(3)

        observed.assertValues(1).assertComplete()
        maybeObserved.assertNoValues().assertComplete()
    }

    @Test
    fun aStreamComposedWhenTheRowIsBoundAgainRunsUntilTheNextEnd() {
        val presenter = RowPresenter(context)
        // An end before the compose: the stream composed afterwards still receives values and
        // completes only at the next onRemoved.
        presenter.onRemoved()
        val source = PublishSubject.create<Int>()
        val values = source.compose(presenter.lifecycle()).test()

        source.onNext(1)
        values.assertValues(1).assertNotComplete()
        presenter.onRemoved()
        values.assertComplete()
    }
}
