/*
 * Builds a bottom-sheet list of player settings from the fragment arguments and from streams of
 * the current setting values. onCreateDialog inflates the layout, stores the sheet behavior and
 * the inner layout in fields, and fills a sectioned adapter. Titles are added once, while the
 * latency, quality and eco sections are rebuilt each time their stream emits. Tapping a row calls
 * the injected SettingsManager. onCreateView sets the peek height once the layout has a height,
 * and every subscription is cleared in onDestroyView.
 */
package jp.co.cyberagent.valencia.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.jakewharton.rxbinding2.view.globalLayouts
import dagger.android.support.AndroidSupportInjection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import jp.satorufujiwara.binder.Section
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.SettingsVideoQuality
import jp.co.cyberagent.valencia.ui.app.store.SettingsManager
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController
import jp.co.cyberagent.valencia.ui.dialog.binder.ChooserBinder
import jp.co.cyberagent.valencia.ui.dialog.binder.DividerBinder
import jp.co.cyberagent.valencia.ui.dialog.binder.SettingItemType
import jp.co.cyberagent.valencia.ui.dialog.binder.SwitchItemBinder
import jp.co.cyberagent.valencia.ui.dialog.binder.TitleBinder
import jp.co.cyberagent.valencia.util.extensions.displayMetrics

abstract class PlayerSettingDialogFragment : BottomSheetDialogFragment() {
  companion object

  /**
   * Set in onCreateDialog and read in onCreateView, where its height shows when layout has
   * happened.
   */
  private lateinit var dialogView: LinearLayout
  /**
   * Behavior of the sheet container, the parent of the inflated view; only its peekHeight is
   * changed here.
   */
  private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

  /**
   * Subscriptions made by this dialog; cleared in [onDestroyView].
   */
  private val disposables = CompositeDisposable()

  @Inject
  lateinit var systemAction: SettingsManager

  @Inject
  lateinit var systemStore: VideoQualityController

  override fun onAttach(context: Context) {
    // Injection comes before super.onAttach, so the injected fields are already set when
    // onCreateDialog subscribes to them.
    AndroidSupportInjection.inject(this)
    super.onAttach(context)
  }

  /**
   * Each section's position is its ordinal, so the declaration order here sets the order of the
   * sections.
   */
  private enum class SettingItem : Section {
    LATENCY_TITLE,
    LATENCY,
    VIDEO_QUALITY_TITLE,
    VIDEO_QUALITY,
    ECO;

    override fun position() = ordinal
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
    // With no arguments, choices and chosenPosition are null and isLive is false; with arguments
    // but no live key, isLive defaults to true.
    val choices = arguments?.getStringArray("extra_view_quality_choices")
    val chosenPosition = arguments?.getInt("extra_view_quality_chosen_position", -1)
    val isLive = arguments?.getBoolean("extra_program_is_live", true) ?: false
    // Without a context, the dialog is returned with no content.
    val c = context ?: return dialog

    View.inflate(c, R.layout.player_setting_dialog_fragment, null).also { view ->
      dialog.setContentView(view)
      dialogView = view.findViewById<LinearLayout>(R.id.dialogView)!!
      // The content view's parent is the sheet container inside BottomSheetDialog, so
      // setContentView must run first.
      bottomSheetBehavior = BottomSheetBehavior.from(view.parent as View)

      val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)!!
      val adapter = RecyclerBinderAdapter<SettingItem, SettingItemType>()
      recyclerView.adapter = adapter
      recyclerView.layoutManager = LinearLayoutManager(c)

      // The latency title and switch appear only for live programs.
      if (isLive) {
        adapter.addIfEmpty(
          SettingItem.LATENCY_TITLE, TitleBinder(
            c, SettingItemType.TITLE, getString(R.string.player_setting_latency)
          )
        )

        // Each emission rebuilds the switch row with the current value and replaces the previous
        // row in LATENCY.
        systemStore.lowLatencySetting()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe { isLowLatencyOn ->
            SwitchItemBinder(
              c,
              getString(R.string.settings_low_latency),
              getString(R.string.settings_low_latency_description),
              isLowLatencyOn,
              { systemAction.setSubtitlesEnabled(it) }
            ).let { adapter.replace(SettingItem.LATENCY, it) }
          }
          .addTo(disposables)
      }

      adapter.addIfEmpty(
        SettingItem.VIDEO_QUALITY_TITLE, TitleBinder(
          c,
          SettingItemType.TITLE,
          getString(R.string.settings_video_playing_quality_settings)
        )
      )

      // The quality rows appear only when choices were passed along with a chosen position other
      // than -1, which is the default when the key is absent.
      if (choices != null && (chosenPosition == null || chosenPosition != -1)) {
        systemStore.videoQualitySetting()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe { videoQuality: SettingsVideoQuality ->
            listOf(
              choices.mapIndexed { position, item ->
                ChooserBinder(
                  c,
                  SettingItemType.ITEM_WITH_CHOOSER,
                  item,
                  videoQuality.ordinal == position,
                  { systemAction.setVideoQuality(SettingsVideoQuality.values()[position]) }
                )
              },
              listOf(
                DividerBinder(
                  c,
                  SettingItemType.SPACE,
                  R.dimen.margin_medium
                )
              )
            ).flatten().also {
              // replaceAll swaps the whole section, so rows from the previous emission do not
              // remain.
              adapter.replaceAll(SettingItem.VIDEO_QUALITY, it)
            }
          }
          .addTo(disposables)
      }
      // The eco switch is shown for every program and is followed by a larger spacer that ends the
      // list.
      systemStore.videoEcoSetting()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { isEcoOn ->
          adapter.replaceAll(
            SettingItem.ECO, listOf(
              SwitchItemBinder(
                c,
                getString(R.string.settings_video_eco),
                getString(R.string.settings_video_eco_description),
                isEcoOn,
                { systemAction.setCaptionsVisible(it) }
              ),

              DividerBinder(
                c,
                SettingItemType.SPACE,
                R.dimen.margin_x_large
              )
            )
          )
        }.also {
          it.addTo(disposables)
        }
    }
    return dialog
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // With no activity, null is returned and no peek height is set.
    this.activity?.also { activity ->
      // Once the dialog has been laid out, let the sheet peek at half the screen height.
      dialogView.globalLayouts()
        .filter { dialogView.height > 0 }
        .observeOn(AndroidSchedulers.mainThread())
        .firstElement()
        .subscribe {
          // e.g. a display 1920 pixels tall gives a peek height of 960; firstElement makes this
          // run once per view.
          bottomSheetBehavior.peekHeight = activity.displayMetrics.heightPixels / 2
        }
        .addTo(disposables)
    } ?: return null
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  override fun onDestroyView() {
    // Stops stream emissions from updating the adapter after the view is gone; clear leaves the
    // container usable if the view is created again.
    disposables.clear()
    super.onDestroyView()
  }
}
