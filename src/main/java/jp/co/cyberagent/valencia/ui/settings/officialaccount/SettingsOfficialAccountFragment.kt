package jp.co.cyberagent.valencia.ui.settings.officialaccount

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import binding.bind
import jp.a.a.b_2
import jp.a.a.a.c_2
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.AbstractFragment
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.settings.binder.DividerBinder
import jp.co.cyberagent.valencia.ui.settings.binder.ItemWithSubTextBinder
import jp.co.cyberagent.valencia.ui.settings.binder.LeftLabelBinder
import jp.co.cyberagent.valencia.ui.settings.binder.SettingsItemType
import jp.co.cyberagent.valencia.ui.util.ExternalIntents
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import kotlin.LazyThreadSafetyMode

class SettingsOfficialAccountFragment : AbstractFragment() {

    companion object Factory {

        fun newInstance(): SettingsOfficialAccountFragment {
            return SettingsOfficialAccountFragment()
        }
    }

    override fun getScreenName() = null

    private val recyclerView: RecyclerView by bind(R.id.recyclerView)
    /**
     * NONE skips synchronization. It is only touched from fragment lifecycle callbacks, which run
     * on the main thread.
     */
    private val adapter: c_2<ContentType, SettingsItemType> by lazy(LazyThreadSafetyMode.NONE) {
        c_2<ContentType, SettingsItemType>()
    }

    /**
     * There is only one section. Its a() returns the ordinal, so CONTENTS maps to 0.
     */
    enum class ContentType : b_2 {
        CONTENTS;

        override fun a() = ordinal
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        R.layout.settings_official_account_fragment.inflateLayout(inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the fragment is detached, nothing is bound and the list stays empty.
        val activity = activity ?: return

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity)

        // The call order sets the row order: Twitter item, divider, blog item, divider, then the
        // message label, all in the single CONTENTS section.
        adapter.a(ContentType.CONTENTS,
            ItemWithSubTextBinder(activity, title = getString(R.string.fresh_official_twitter)) {
                ExternalIntents.openStaffTwitter(activity)
            })
        adapter.a(ContentType.CONTENTS, DividerBinder(activity))
        adapter.a(ContentType.CONTENTS,
            ItemWithSubTextBinder(activity, title = getString(R.string.fresh_official_ownd)) {
                ExternalIntents.openBlog(activity)
            })
        adapter.a(ContentType.CONTENTS, DividerBinder(activity))
        adapter.a(ContentType.CONTENTS, LeftLabelBinder(activity, getString(R.string.fresh_official_message)))
    }

    override fun onResume() {
        super.onResume()
        // Tracking is in onResume, so it fires every time the screen comes back to the foreground,
        // not only on first creation.
        AppTracking.trackOfficialAccountScreen()
    }
}
