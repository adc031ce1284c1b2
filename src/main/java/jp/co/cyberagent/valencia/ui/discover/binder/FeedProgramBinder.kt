/*
 * Binds one program, fixed at construction, to a feed row. The row shows an in-feed player, a
 * channel icon, a title with an optional payment badge, counts, status badges and tag chips. User
 * actions leave through three callbacks: channel icon taps, tag chip taps, and row taps. A row tap
 * carries the player's on-screen position so the opened player can start from it. The row-tap
 * stream ends with the presenter lifecycle, and recycling a holder releases its in-feed player.
 */
package jp.co.cyberagent.valencia.ui.discover.binder

import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kotterknife.bindView
import com.google.android.flexbox.FlexboxLayout
import dagger.MembersInjector
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.channel.event.LoadChannelEvent
import jp.co.cyberagent.valencia.ui.infeed.InfeedPlayerHost
import jp.co.cyberagent.valencia.ui.infeed.InfeedPlayerLayout
import jp.co.cyberagent.valencia.ui.infeed.di.InfeedPresenterFactory
import jp.co.cyberagent.valencia.ui.player.event.LoadProgramEvent
import jp.co.cyberagent.valencia.ui.player.event.PlayerSharedElement
import jp.co.cyberagent.valencia.ui.player.state.DisplayMode
import jp.co.cyberagent.valencia.ui.util.IndentSpan
import jp.co.cyberagent.valencia.ui.util.extensions.loadChannelImage
import jp.co.cyberagent.valencia.ui.util.view.PaymentStatusBadgeView
import jp.co.cyberagent.valencia.ui.util.view.ProgramStatusBadgesLayout
import jp.co.cyberagent.valencia.util.extensions.formatCount
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable

abstract class FeedProgramBinder(
        context: Context,
        private val injector: MembersInjector<InfeedPresenterFactory>,
        viewType: FeedItemType,
        private val program: Program,
        private val onClickItem: (event: LoadProgramEvent) -> Unit,
        private val onClickChannel: (event: LoadChannelEvent) -> Unit,
        private val onClickTag: (tag: String, view: View) -> Unit) :
        BaseFeedBinder(context, viewType) {

  /**
   * The factory is injected once per new holder, before any bind assigns a program to the player.
   */
  override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder {
    return FeedProgramViewHolder(view).apply {
      infeedPlayerLayout.inject(injector)
    }
  }

  override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    val holder = viewHolder as FeedProgramViewHolder
    holder.infeedPlayerLayout.program = program

    // Clearing the icon keeps a recycled holder from showing the previous channel's image.
    if (program.channel == null) holder.channelIconImage.setImageDrawable(null)
    program.channel?.let { channel ->
      channel.loadChannelImage(holder.channelIconImage, 1)
      holder.channelIconImage.setOnClickListener {
        // The transition name is set at tap time to the channel id and passed with the icon, so a
        // shared-element transition can match it.
        ViewCompat.setTransitionName(holder.channelIconImage, channel.id)
        onClickChannel(LoadChannelEvent(channel, holder.channelIconImage))
      }
    }

    // Paid programs show the badge and indent the title by the badge width plus a small margin.
    // For example, a 120px badge with an 8px margin gives an indent of 128px.
    if (program.isSubscription || program.isSupport || program.isSubscriptionOrSupport) {
      holder.paymentStatusBadge.show()
      holder.paymentStatusBadge.program = program

      val titleSpannable = SpannableString(program.title)

      // Measured only after the badge has received this program.
      val paymentStatusBadgeWidth = holder.paymentStatusBadge.measureWidth()
      val marginPadding = context.resources.getDimensionPixelSize(R.dimen.margin_x_small)

      val indentPadding = paymentStatusBadgeWidth + marginPadding
      // The span runs over the whole title, from 0 to its length.
      titleSpannable.setSpan(IndentSpan(1, indentPadding), 0, program.title.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
      holder.programTitle.text = titleSpannable
    } else {
      // A plain string replaces any indented span left from a previous bind of this holder.
      holder.paymentStatusBadge.hide()
      holder.programTitle.text = program.title
    }
    // With no channel the text is set to null, which leaves the title empty.
    holder.channelTitle.text = program.channel?.title
    holder.startAtText.text = ApiDtoMapper.getAirStatusText(program)

    holder.watchCount.text = program.viewCount.formatCount()

    if (program.isDisabledComment) {
      holder.commentCount.hide()
    } else {
      holder.commentCount.show()
      holder.commentCount.text = program.commentCount.formatCount()
    }

    holder.programStatusBadgesLayout.addBadges(program)

    val tags = program.tags
    // With no tags the layout is hidden. Otherwise the old chips are removed first, so rebinding a
    // recycled holder does not stack them.
    if (tags.isEmpty()) {
      holder.flexBoxTagLayout.hide()
    } else {
      holder.flexBoxTagLayout.show()
      holder.flexBoxTagLayout.removeAllViews()

      for (tag in tags) {
        // Inflated without attaching, so it gets layout params from the flexbox, then added
        // explicitly below.
        val view = LayoutInflater.from(context).inflate(R.layout.tag_text_view, holder.flexBoxTagLayout, false) as TextView
        view.text = view.context.getString(R.string.tag_text, tag)
        // The chip's transition name is its tag, and the chip itself goes to onClickTag for the
        // transition.
        ViewCompat.setTransitionName(view, tag)
        view.setOnClickListener {
          onClickTag(tag, view)
        }

        holder.flexBoxTagLayout.addView(view)
      }
    }

    // Item clicks open the latest program from the in-feed player, starting at its on-screen position
    com.jakewharton.rxbinding2.view.RxView.clicks(holder.itemView).map { Unit }
        .toFlowable(io.reactivex.BackpressureStrategy.DROP)
        .flatMapMaybe { holder.infeedPlayerLayout.programOptionals().firstElement() }
        .unwrapPresentFlowable()
        // The binding's end is applied before the hop to the main thread: a tap already taken is still
        // delivered when the feed replaces its rows in between (the open player's program updates the feed).
        .compose(lifecycle())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe {
              // Runs on the main thread for each tap that yields a present program. A tap with an
              // empty program optional produces no event.
              val location = IntArray(2)
              val layout = holder.infeedPlayerLayout
              // Position is read at tap time; a player drawn 300px from the screen top gives y =
              // 300.
              layout.getLocationOnScreen(location)
              // The event carries the program from the player, not the binder's program, together
              // with the player's x, y, width and the in-feed display mode.
              onClickItem(LoadProgramEvent(it, PlayerSharedElement(
                  x = location[0],
                  y = location[1],
                  width = layout.width,
                  previewType = DisplayMode.IN_FEED
              )))
            }
  }

  override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder?) {
    val holder = viewHolder as FeedProgramViewHolder
    // Releasing before the base class handles recycling stops the player of a row that has
    // scrolled away.
    holder.infeedPlayerLayout.releasePlayer()
    super.onViewRecycled(viewHolder)
  }

  /**
   * Holds the row's views, each looked up lazily by bindView on first access.
   */
  class FeedProgramViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), InfeedPlayerHost {

    val infeedPlayerLayout: InfeedPlayerLayout by bindView(R.id.infeedPlayerLayout)
    /**
     * Returns the same instance as infeedPlayerLayout, so the host interface and the binder drive
     * one player.
     */
    override val layout: InfeedPlayerLayout get() = infeedPlayerLayout

    val channelIconImage: ImageView by bindView(R.id.channelIconImage)

    val paymentStatusBadge: PaymentStatusBadgeView by bindView(R.id.paymentStatusBadge)

    val programTitle: TextView by bindView(R.id.programTitleText)

    val channelTitle: TextView by bindView(R.id.channelTitleText)

    val startAtText: TextView by bindView(R.id.startAtText)

    val watchCount: TextView by bindView(R.id.viewingCountText)

    val commentCount: TextView by bindView(R.id.commentCountText)

    val programStatusBadgesLayout: ProgramStatusBadgesLayout by bindView(R.id.programStatusBadgesLayout)

    val flexBoxTagLayout: FlexboxLayout by bindView(R.id.flexBoxTagLayout)
  }
}
