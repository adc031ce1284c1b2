/*
 * Program list for one channel, showing either on-air or archived programs according to isOnair.
 * initialize injects the channel presenter and store and hands them to the inherited action and
 * store fields, and onResume reports the matching screen to tracking. Instances are built through
 * newInstance, which passes the channel and flags to the inherited applyBundle.
 */
package jp.co.cyberagent.valencia.ui.channel

import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelPresenter
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelStore
import jp.co.cyberagent.valencia.ui.util.ProgramListFragment

/**
 * Fragment that shows on-air or archived programs of a single channel.
 */
class ChannelProgramListFragment : ProgramListFragment() {

  @Inject lateinit var channelAction: ChannelPresenter
  @Inject lateinit var channelStore: ChannelStore

  /**
   * Initializes this fragment and DIs dependencies.
   */
  override fun initialize() {
    AndroidSupportInjection.inject(this)
    // The same ChannelStore acts as both the error source and the content source.
    commonStore = channelStore
    contentAction = channelAction
    contentStore = channelStore
  }

  override fun onResume() {
    super.onResume()

    // Tracking.
    if (isOnair) {
      // Chooses the tracked screen on every resume from the inherited isOnair flag, so the on-air
      // and archive tabs are counted separately.
      AppTracking.trackChannelOnAirScreen()
    } else {
      AppTracking.trackChannelArchiveScreen()
    }
  }

  companion object {
    fun newInstance(screenId: String, channel: Channel, isOnair: Boolean, transitionName: String?): ChannelProgramListFragment {
      val fragment = ChannelProgramListFragment()
      // Arguments are set through applyBundle; isOnair decides which of the two program sets this
      // instance shows.
      fragment.applyBundle(screenId, channel = channel, isOnair = isOnair, transitionName = transitionName)
      return fragment
    }
  }
}
