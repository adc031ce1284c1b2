/*
 * Shows a fixed list of official account links. onViewCreated attaches a binder adapter and a
 * vertical layout manager to the RecyclerView. It then fills the single CONTENTS section with two
 * tappable rows, each followed by a divider, and a closing text label. Tapping a row opens an
 * external destination through ExternalIntents. onResume records a tracking event each time the
 * screen comes to the front.
 */
package jp.co.cyberagent.valencia.ui.settings.officialaccount

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotterknife.bindView
import jp.satorufujiwara.binder.Section
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter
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

    /**
     * Returns null; this screen's visits are reported through the explicit tracking call in
     * onResume instead.
     */
    override fun getScreenName() = null

    private val recyclerView: RecyclerView by bindView(R.id.recyclerView)
    /**
     * Created on first use without synchronization. In the shown code it is only touched from
     * onViewCreated on the main thread.
     */
    private val adapter: RecyclerBinderAdapter<ContentType, SettingsItemType> by lazy(LazyThreadSafetyMode.NONE) {
        RecyclerBinderAdapter<ContentType, SettingsItemType>()
    }

    /**
     * There is only one section. Its position() returns the ordinal, so CONTENTS maps to 0.
     */
    enum class ContentType : Section {
        CONTENTS;

        override fun position() = ordinal
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflateLayout(R.layout.settings_official_account_fragment, inflater, container)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the fragment is not attached to an activity, setup stops here, because every binder
        // below needs that activity as its context.
        val activity = activity ?: return

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity)

        // Rows appear in the order they are added: Twitter link, divider, blog link, divider,
        // message label. That makes five rows in section position 0.
        adapter.add(ContentType.CONTENTS,
            ItemWithSubTextBinder(activity, text = getString(R.string.fresh_official_twitter)) {
                // Runs only when the row is tapped, handing the activity to ExternalIntents to
                // open the destination.
                ExternalIntents.openStaffTwitter(activity)
            })
        adapter.add(ContentType.CONTENTS, DividerBinder(activity))
        adapter.add(ContentType.CONTENTS,
            ItemWithSubTextBinder(activity, text = getString(R.string.fresh_official_ownd)) {
                ExternalIntents.openBlog(activity)
            })
        adapter.add(ContentType.CONTENTS, DividerBinder(activity))
        // The label is added without a click handler, so it only displays the message text.
        adapter.add(ContentType.CONTENTS, LeftLabelBinder(activity, getString(R.string.fresh_official_message)))
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, so coming back from an opened external link is tracked again.
        AppTracking.trackOfficialAccountScreen()
    }
}
