/*
 * Shows a pager of pickup banners that auto-advances as a single recommendation-list row. The
 * banner list comes from HomeViewModel's pickup-banner subject, and each emission replaces the
 * adapter's items. A 5-second timer in disposables moves one page forward, and it is rescheduled
 * whenever the pager goes idle or the row is bound. Dragging, recycling or rescheduling cancels
 * it, and onRemoved disposes it for good. savedState keeps the row height and page position across
 * holder recreation, so a new holder starts where the old one stopped.
 */
package jp.co.cyberagent.valencia.ui.home.binder

import android.animation.AnimatorSet
import android.content.Context
import android.os.Bundle
import android.support.v4.view.LoopViewPager
import android.support.v4.view.LoopViewPagerIndicator
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import kotterknife.bindView
import dagger.MembersInjector
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import jp.rx.lifecycle.LifecyclePresenter
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.PickupBanner
import jp.co.cyberagent.valencia.ui.discover.PickupBannerView
import jp.co.cyberagent.valencia.ui.home.presenter.HomeViewModel
import jp.co.cyberagent.valencia.util.extensions.addAnimatorListener
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.alphaAnimator
import jp.co.cyberagent.valencia.util.extensions.playSequentiallyAll
import jp.co.cyberagent.valencia.util.extensions.withInterpolator

class HomePickupBannerBinder(
  context: Context,
  injector: MembersInjector<HomePickupBannerBinder>
) : LifecyclePresenter<RecommendViewType>(context, RecommendViewType.HOME_PICKUP_BANNER) {

  init {
    // Fills the two lateinit fields below; the lazy adapter reads pickupBannerViewInjector, so it
    // must not be touched before this runs.
    injector.injectMembers(this)
  }

  @Inject
  internal lateinit var pickupBannerViewInjector: MembersInjector<PickupBannerView>

  @Inject
  internal lateinit var homeStore: HomeViewModel

  /**
   * Created on first use in onCreateViewHolder, after injection, and shared by every holder this
   * binder creates.
   */
  private val adapter by lazy {
    PickupBannerPagerAdapter(context, pickupBannerViewInjector)
  }
  /**
   * Holds at most the one pending auto-scroll timer, because scheduleAutoScroll clears it before
   * adding.
   */
  private val disposables = CompositeDisposable()


  // keeps the last pager height and position while view holders are recreated
  private val savedState = Bundle()

  override fun layoutResId() = R.layout.home_pickup_banner_binder

  override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder {
    val holder = ViewHolder(view)

    // The height is applied only once a recycled holder has saved one, so the recreated row starts
    // at its previous measured size rather than the layout default.
    if (savedState.containsKey("viewpager_height")) {
      val layoutParams = holder.itemView.layoutParams
      layoutParams.height = savedState.getInt("viewpager_height", 0)
      holder.itemView.layoutParams = layoutParams
    }

    holder.viewPagerIndicator.setViewPager(holder.viewPager,
        R.drawable.home_pickup_banner_indicator,
        R.color.primary_white,
        R.color.white_alpha20,
        R.dimen.feed_pickup_banner_indicator_size,
        R.dimen.feed_pickup_banner_indicator_margin)

    val viewPager = holder.viewPager
    viewPager.adapter = adapter

    // Restores the saved page before items arrive; the subscription below applies it again once
    // the adapter has data.
    holder.viewPager.setCurrentItem(savedState.getInt("viewpager_position", 0), false)
    val titleText = holder.titleText
    titleText.text = viewPager.adapter?.getPageTitle(holder.viewPager.currentItem)
    viewPager.setPageWidth(
        viewPager.resources.getDimensionPixelSize(R.dimen.feed_pickup_banner_page_width))
    viewPager.setSpaceBetweenPages(
        viewPager.resources.getDimensionPixelSize(R.dimen.feed_pickup_banner_page_margin))
    viewPager.setOffscreenPageLimit(2)
    viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrollStateChanged(state: Int) {
        when (state) {
          // Idle restarts the countdown and dragging cancels it, so the pager never advances while
          // the user holds it.
          ViewPager.SCROLL_STATE_IDLE -> scheduleAutoScroll(holder.viewPager)
          ViewPager.SCROLL_STATE_DRAGGING -> disposables.clear()
        }
      }

      override fun onPageScrolled(position: Int,
                                  positionOffset: Float,
                                  positionOffsetPixels: Int) {
      }

      override fun onPageSelected(position: Int) {
        // The title fades out over 100 ms and in over 700 ms; the new page's title is set through
        // the listener attached to the fade-in animator.
        AnimatorSet().playSequentiallyAll(
            titleText.alphaAnimator(1.0f, 0.0f).setDuration(100),
            titleText.alphaAnimator(0.0f, 1.0f).setDuration(700).addAnimatorListener({
              titleText.text = viewPager.adapter?.getPageTitle(position)
            })
        ).withInterpolator(DecelerateInterpolator()).start()
      }
    })

    // The subscription is bound to lifecycle() and delivered on the main thread, because it
    // touches views.
    homeStore.getPickupBannerSubject()
        .observeOn(AndroidSchedulers.mainThread())
        .compose(lifecycle())
        .subscribe { items ->
          adapter.setItems(items)
          // The saved position is used once and then removed, so later emissions fall back to 0.
          // For example, with 3 saved, the first list opens on page 3 and the next list resets to
          // page 0.
          holder.viewPager.setCurrentItem(savedState.getInt("viewpager_position", 0), false)
          savedState.remove("viewpager_position")

          // titleAt gives an empty string when the current page is out of range, for example when
          // the list is empty.
          holder.titleText.text = adapter.titleAt(holder.viewPager.currentItem)

          adapter.notifyDataSetChanged()
        }

    return holder
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
    // Each bind starts a fresh 5-second countdown.
    scheduleAutoScroll((holder as ViewHolder).viewPager)
  }

  override fun onViewRecycled(holder: RecyclerView.ViewHolder?) {
    val viewPagerHolder = holder as ViewHolder
    // The state is saved only when the pager was laid out, so a holder that never measured cannot
    // overwrite a good height with 0.
    if (viewPagerHolder.viewPager.measuredHeight > 0) {
      savedState.putInt("viewpager_height", holder.itemView.measuredHeight)
      savedState.putInt("viewpager_position", viewPagerHolder.viewPager.currentItem)
    }
    // clear() cancels the timer but leaves the container usable. After dispose() in onRemoved(), anything
    // added later is disposed at once.
    disposables.clear()

    super.onViewRecycled(holder)
  }

  override fun onRemoved() {
    // After dispose(), later timers added in scheduleAutoScroll are disposed at once, so no
    // auto-scroll runs after removal.
    disposables.dispose()

    super.onRemoved()
  }

  private fun scheduleAutoScroll(viewPager: LoopViewPager) {
    // Clearing first keeps only the newest timer alive, so repeated idle states or binds don't
    // stack page advances.
    disposables.clear()

    Observable.timer(5, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          // Advances exactly one page per timer; once the pager settles at idle, the listener
          // schedules the next one.
          viewPager.currentItem = viewPager.currentItem + 1
        }
        .addTo(disposables)
  }

  private class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val viewPager: LoopViewPager by bindView(R.id.viewPager)
    val titleText: TextView by bindView(R.id.titleText)
    val viewPagerIndicator: LoopViewPagerIndicator by bindView(R.id.viewPagerIndicator)
  }

  private class PickupBannerPagerAdapter(
    private val context: Context,
    private val injector: MembersInjector<PickupBannerView>
  ) : PagerAdapter() {
    private val items: MutableList<PickupBanner> = mutableListOf()

    override fun getPageTitle(position: Int): CharSequence? = titleAt(position)

    /**
     * this is the item count, so indices below 0 or at or above it give "". For example, with 3
     * items, position 3 returns "" and position 2 returns the last title.
     */
    fun titleAt(position: Int): String? = with(items.size) {
      if (position < 0 || this <= position) "" else items[position].title
    }

    /**
     * Each page object is its own view, as returned by instantiateItem.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    /**
     * A new PickupBannerView is built for every page and injected before bind, because bind may
     * rely on injected members.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
      val view = PickupBannerView(context)
      injector.injectMembers(view)
      view.bind(items[position])
      container.addView(view)
      return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
      container.removeView(obj as View)
    }

    override fun getCount() = items.size

    /**
     * Replaces the whole list rather than merging, so pages missing from newItems disappear.
     */
    fun setItems(newItems: List<PickupBanner>) {
      items.clear()
      items.addAll(newItems)
      notifyDataSetChanged()
    }
  }
}
