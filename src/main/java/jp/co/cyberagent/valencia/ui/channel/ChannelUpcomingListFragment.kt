/*
 * Upcoming-program list for one channel. setUpActions injects the channel presenter and store and
 * assigns them to the inherited action and store fields. onResume reports the channel upcoming
 * screen to tracking, and newInstance builds instances through the inherited applyBundle.
 */
package jp.co.cyberagent.valencia.ui.channel

import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelPresenter
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelStore
import jp.co.cyberagent.valencia.ui.util.UpcomingListFragment

/**
 * Fragment that shows a list of upcoming programs on a single channel.
 */
class ChannelUpcomingListFragment : UpcomingListFragment() {

  @Inject lateinit var channelAction: ChannelPresenter
  @Inject lateinit var channelStore: ChannelStore

  /**
   * Initializes this fragment and DIs dependencies.
   */
  override fun setUpActions() {
    AndroidSupportInjection.inject(this)
    // ChannelStore fills both the common error source and the content store, and ChannelPresenter
    // serves as the content action.
    commonStore = channelStore
    contentAction = channelAction
    contentStore = channelStore
  }

  override fun onResume() {
    super.onResume()
    AppTracking.trackChannelUpcomingScreen()
  }

  companion object {
    fun newInstance(screenId: String, channel: Channel, transitionName: String?): ChannelUpcomingListFragment {
      val fragment = ChannelUpcomingListFragment()
      // Unlike the program list, no on-air flag is passed here.
      fragment.applyBundle(screenId, channel = channel, transitionName = transitionName)
      return fragment
    }
  }
}
