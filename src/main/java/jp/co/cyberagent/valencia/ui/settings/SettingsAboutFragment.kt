/*
 * Builds the "About" settings screen as a single-section RecyclerView list of tappable rows
 * separated by dividers. onViewCreated attaches the adapter and layout manager and then fills the
 * rows, and onDestroyView empties the adapter. The adapter outlives the view, so this clear step
 * is what keeps rows from being duplicated when the view is rebuilt. Most rows open an external
 * page through ExternalIntents, and many of them also record a tracking event. The version row
 * shows a toast through a click limiter.
 */
package jp.co.cyberagent.valencia.ui.settings

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.satorufujiwara.binder.Section
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.AbstractFragment
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragment
import jp.co.cyberagent.valencia.ui.settings.binder.DividerBinder
import jp.co.cyberagent.valencia.ui.settings.binder.ItemWithRightSubTextBinder
import jp.co.cyberagent.valencia.ui.settings.binder.ItemWithSubTextBinder
import jp.co.cyberagent.valencia.ui.settings.binder.SettingsItemType
import jp.co.cyberagent.valencia.ui.settings.license.SettingsLicenseActivity
import jp.co.cyberagent.valencia.ui.settings.officialaccount.SettingsOfficialAccountActivity
import jp.co.cyberagent.valencia.ui.util.ClickLimiter
import jp.co.cyberagent.valencia.ui.util.ExternalIntents
import jp.co.cyberagent.valencia.ui.util.ToastUtil
import jp.co.cyberagent.valencia.util.extensions.inflateLayout
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter
import kotterknife.bindView

class SettingsAboutFragment : AbstractFragment() {

    companion object {

        /**
         * Takes no arguments and sets no argument bundle, so the fragment needs no saved state to
         * rebuild itself.
         */
        fun newInstance(): SettingsAboutFragment {
            return SettingsAboutFragment()
        }
    }

    /**
     * Every row uses this single section; position() returns the ordinal, so CONTENTS maps to 0 and any
     * new constant would take the next ordinal.
     */
    enum class AboutContent : Section {
        CONTENTS;

        override fun position(): Int {
            return ordinal
        }
    }

    /**
     * Resolved lazily by kotterknife, so it may only be read once the view exists, as
     * onViewCreated does.
     */
    private val recyclerView by bindView<RecyclerView>(R.id.recyclerView)
    /**
     * Created once per fragment instance, not per view. It is read only on the main thread, which
     * is why the unsynchronized lazy mode is enough.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        RecyclerBinderAdapter<AboutContent, SettingsItemType>()
    }
    /**
     * Held by the fragment rather than the view, so whatever count it keeps survives the view
     * being destroyed and recreated.
     */
    private val scrollHelper = ClickLimiter(7)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflateLayout(R.layout.settings_about_fragment, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Runs after the adapter is attached, so the rows added here appear on the first layout
        // pass.
        addMenuItems()
    }

    override fun onResume() {
        super.onResume()
        AppTracking.trackAboutUsScreen()
    }

    override fun onDestroyView() {
        // Cleared before super. Without this, the next onViewCreated would append a second full
        // set of rows to the surviving adapter.
        adapter.clear()
        super.onDestroyView()
    }

    private fun addMenuItems() {
        // If the fragment is detached, no rows are added. The non-null activity and context
        // captured here are reused by every click lambda below.
        val activity = activity ?: return
        val context = context ?: return

        // Every row shares the one CONTENTS section, so display order is exactly the order of
        // these add calls. Each item is followed by a DividerBinder, including the last one.
        adapter.add(AboutContent.CONTENTS, ItemWithSubTextBinder(context, getString(R.string.settings_fresh_official_account)) {
            SettingsOfficialAccountActivity.launch(activity)
        })
        adapter.add(AboutContent.CONTENTS, DividerBinder(context))
        adapter.add(AboutContent.CONTENTS, ItemWithSubTextBinder(context, getString(R.string.settings_policy_service)) {
            ExternalIntents.openTerms(activity)
            AppTracking.trackTosPolicyScreen()
        })
        adapter.add(AboutContent.CONTENTS, DividerBinder(context))
        adapter.add(AboutContent.CONTENTS, ItemWithSubTextBinder(context, getString(R.string.settings_policy_subscription)) {
            ExternalIntents.openSubscriptionPolicy(activity)
            AppTracking.trackSubscriptionPolicyScreen()
        })
        adapter.add(AboutContent.CONTENTS, DividerBinder(context))
        adapter.add(AboutContent.CONTENTS, ItemWithSubTextBinder(context, getString(R.string.settings_currency_guideline)) {
            ExternalIntents.openCurrencyGuidelines(activity)
        })
        adapter.add(AboutContent.CONTENTS, DividerBinder(context))
        adapter.add(AboutContent.CONTENTS, ItemWithSubTextBinder(context, getString(R.string.settings_help)) {
            ExternalIntents.openHelp(activity)
            AppTracking.trackHelpScreen()
        })
        adapter.add(AboutContent.CONTENTS, DividerBinder(context))
        adapter.add(AboutContent.CONTENTS, ItemWithSubTextBinder(context, getString(R.string.settings_privacy_policy)) {
            ExternalIntents.openPrivacyPolicy(activity)
        })
        adapter.add(AboutContent.CONTENTS, DividerBinder(context))
        adapter.add(AboutContent.CONTENTS, ItemWithSubTextBinder(context, getString(R.string.settings_channel_open)) {
            ExternalIntents.openChannelRequest(activity)
            AppTracking.trackChannelOpenSettingsScreen()
        })
        adapter.add(AboutContent.CONTENTS, DividerBinder(context))
        adapter.add(AboutContent.CONTENTS, ItemWithSubTextBinder(context, getString(R.string.settings_policy_connect)) {
            ExternalIntents.openConnectPolicy(activity)
            AppTracking.trackConnectPolicyScreen()
        })
        adapter.add(AboutContent.CONTENTS, DividerBinder(context))
        adapter.add(AboutContent.CONTENTS, ItemWithSubTextBinder(context, getString(R.string.settings_open_source_license)) {
            // This row starts the license screen with the fragment's own startActivity instead of
            // going through an ExternalIntents helper.
            startActivity(SettingsLicenseActivity.createIntent(activity))
        })
        adapter.add(AboutContent.CONTENTS, DividerBinder(context))
        adapter.add(AboutContent.CONTENTS, ItemWithSubTextBinder(context, getString(R.string.settings_specified_commercial_transaction)) {
            ExternalIntents.openCommerceLaw(activity)
            AppTracking.trackSctPolicyScreen()
        })
        adapter.add(AboutContent.CONTENTS, DividerBinder(context))
        adapter.add(AboutContent.CONTENTS, ItemWithSubTextBinder(context, getString(R.string.settings_settlement)) {
            ExternalIntents.openSettlementPolicy(activity)
        })
        adapter.add(AboutContent.CONTENTS, DividerBinder(context))
        adapter.add(AboutContent.CONTENTS, ItemWithSubTextBinder(context, getString(R.string.settings_license)) {
            // The dialog is shown under the "license_dialog" tag, and its message comes from a
            // string resource.
            AlertDialogFragment.Builder(activity, message = activity.getString(R.string.license_dialog_message))
                    .show("license_dialog")
        })
        adapter.add(AboutContent.CONTENTS, DividerBinder(context))

        // The right-hand text comes from getVersionName. A tap only shows the longer build string
        // if scrollHelper.tryClick runs its block.
        adapter.add(AboutContent.CONTENTS, ItemWithRightSubTextBinder(context, getString(R.string.settings_current_version), getVersionName()) {
            scrollHelper.tryClick { ToastUtil.show(context, "4.5.2-154-product-release") }
        })
        adapter.add(AboutContent.CONTENTS, DividerBinder(context))
    }

    private fun getVersionName(): String {
        // The two literals are equal, so this always takes the first branch and returns the short
        // name.
        return if ("product" == "product") {
            "4.5.2"
        } else {
            "4.5.2-154-product-release"
        }
    }

    /**
     * Returns null, so no screen name is reported through this hook. Screen tracking happens
     * explicitly in onResume instead.
     */
    override fun getScreenName(): String? = null
}
