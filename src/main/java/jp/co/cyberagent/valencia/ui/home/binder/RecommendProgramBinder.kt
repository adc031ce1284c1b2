/*
 * Binds one recommended program into a RecyclerView row that hosts an in-feed player. The view
 * holder is created once per row view, and its InfeedPlayerLayout is injected at that point. Each
 * bind fills the player, channel icon, payment badge, titles and status badges from the single
 * program given to the constructor. A row tap emits the player's program and its on-screen bounds
 * through onClickItem, and an icon tap emits the channel through onClickChannel. Recycling a row
 * releases its player.
 */
package jp.co.cyberagent.valencia.ui.home.binder

import kotterknife.bindView

import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import jp.co.cyberagent.valencia.GlideApp
import jp.co.cyberagent.valencia.R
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
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable

abstract class RecommendProgramBinder(
  context: Context,
  private val injector: dagger.MembersInjector<InfeedPresenterFactory>,
  viewType: RecommendViewType,
  private val program: Program,
  private val onClickItem: (LoadProgramEvent) -> Unit,
  private val onClickChannel: (LoadChannelEvent) -> Unit
) : jp.rx.lifecycle.LifecyclePresenter<RecommendViewType>(context, viewType) {

  private val glide = GlideApp.with(context)

  /**
   * The player layout is injected once per created holder, not on every bind.
   */
  override fun onCreateViewHolder(v: View): RecyclerView.ViewHolder = RecommendProgramViewHolder(v).apply {
    infeedPlayerLayout.inject(injector)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    with(holder as RecommendProgramViewHolder) {
      infeedPlayerLayout.program = program
      // A reused holder would otherwise keep the previous channel's icon; the block below runs
      // only when a channel exists.
      if (program.channel == null) channelIconImage.setImageDrawable(null)
      program.channel?.apply {
        loadChannelImage(channelIconImage, 1)
        channelIconImage.setOnClickListener {
          // Sets a per-channel transition name on the icon just before the event that carries the
          // icon is sent.
          ViewCompat.setTransitionName(channelIconImage, id)
          onClickChannel(LoadChannelEvent(this, channelIconImage))
        }
      }

      when {
        // Any one of the three payment flags shows the badge. Otherwise the else branch hides it
        // and sets the plain title, so a reused row keeps no earlier badge or indent.
        program.isSubscription || program.isSupport || program.isSubscriptionOrSupport -> {
          paymentStatusBadge.show()
          paymentStatusBadge.program = program
          // indent the title so that it starts after the payment badge
          programTitle.text = with(SpannableString(program.title)) {
            // The indent is the badge's measured width plus the small margin. For example, a 120
            // px badge with an 8 px margin puts the title 128 px in.
            val indentStartPosition = paymentStatusBadge.measureWidth() +
              context.resources.getDimensionPixelSize(R.dimen.margin_x_small)
            // The span covers the whole title, from 0 to its length.
            this.setSpan(IndentSpan(1, indentStartPosition), 0, program.title.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            this
          }
        }
        else -> {
          paymentStatusBadge.hide()
          programTitle.text = program.title
        }
      }
      channelTitle.text = program.channel?.title
      programStatusBadgesLayout.addBadges(program = program)

      holder.itemView.clicks()
          .toFlowable(BackpressureStrategy.DROP)
          .flatMapMaybe { infeedPlayerLayout.programOptionals().firstElement() }
          .unwrapPresentFlowable()
          // ties the subscription to the binder's lifecycle
          // (before the hop: a tap already taken is still delivered when the list replaces its rows)
          .compose(lifecycle())
          .observeOn(mainThread())
          .subscribe {
            // getLocationOnScreen fills x and y of the player's top-left corner. With x=0, y=540
            // and a width of 1080, the shared element starts at (0, 540), 1080 wide, in IN_FEED
            // mode.
            val location = IntArray(2)
            infeedPlayerLayout.getLocationOnScreen(location)
            val sharedElement = PlayerSharedElement(location[0], location[1], infeedPlayerLayout.width, DisplayMode.IN_FEED)
            onClickItem(LoadProgramEvent(program = it,
                sharedElement = sharedElement))
          }
    }
  }

  /**
   * Releases the player before the holder goes back to the pool, so a reused row does not carry
   * the previous program's player.
   */
  override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder?) {
    (viewHolder as RecommendProgramViewHolder).infeedPlayerLayout.releasePlayer()
    super.onViewRecycled(viewHolder)
  }

  /**
   * Views are looked up lazily through bindView, and the player is also exposed as
   * InfeedPlayerHost's layout.
   */
  class RecommendProgramViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), InfeedPlayerHost {
    val infeedPlayerLayout: InfeedPlayerLayout by bindView(R.id.infeedPlayerLayout)
    override val layout: InfeedPlayerLayout get() = infeedPlayerLayout
    val channelIconImage: ImageView by bindView(R.id.channelIconImage)
    val paymentStatusBadge: PaymentStatusBadgeView by bindView(R.id.paymentStatusBadge)
    val programTitle: TextView by bindView(R.id.programTitleText)
    val channelTitle: TextView by bindView(R.id.channelTitleText)
    val programStatusBadgesLayout: ProgramStatusBadgesLayout by bindView(R.id.programStatusBadgesLayout)
    val programDurationText: TextView by bindView(R.id.programDurationText)
  }
}
