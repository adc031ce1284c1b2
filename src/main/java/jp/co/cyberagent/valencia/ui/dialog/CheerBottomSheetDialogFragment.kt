/*
 * Shows a bottom sheet where the user spends coin balance on cheer items for a project. The
 * project, the user's own supporter ranking, an optional program id and the channel travel through
 * the fragment arguments and are read back in onCreate. onCreateDialog builds the views before
 * onCreateView subscribes to the cheer-item and balance streams. onCreateView also loads the data
 * and closes the sheet once a cheer completes. onResume subscribes to error events and
 * alert-dialog button results, and onPause clears them so each resume starts with one fresh set of
 * subscriptions.
 */
package jp.co.cyberagent.valencia.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import com.jakewharton.rxbinding2.view.globalLayouts
import dagger.android.support.AndroidSupportInjection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.withLatestFrom
import javax.inject.Inject
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.data.model.SupporterRanking
import jp.co.cyberagent.valencia.data.model.toCheerCompleteText
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.app.cheer.CheerErrorMapper
import jp.co.cyberagent.valencia.ui.app.cheer.CheerEvent
import jp.co.cyberagent.valencia.ui.app.cheer.CheerPresenter
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyPresenter
import jp.co.cyberagent.valencia.ui.app.currency.CurrencyViewModel
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.ui.dialog.launcher.ReviewDialogHandler
import jp.co.cyberagent.valencia.ui.util.ToastUtil
import jp.co.cyberagent.valencia.util.extensions.dismissIfSafe

class CheerBottomSheetDialogFragment : BottomSheetDialogFragment() {
    companion object Factory {
        /**
         * The bundle keys here must match the ones read in onCreate; programId is the only
         * argument allowed to be null.
         */
        fun newInstance(
            project: Project,
            mySupporterRanking: SupporterRanking,
            programId: String?,
            channel: Channel
        ): CheerBottomSheetDialogFragment {
            val fragment = CheerBottomSheetDialogFragment()
            val arguments = Bundle()

            arguments.putParcelable("key_project", project)
            arguments.putParcelable("key_supporter_ranking_me", mySupporterRanking)
            arguments.putString("key_program_id", programId)
            arguments.putParcelable("key_channel", channel)
            fragment.arguments = arguments
            return fragment
        }
    }

    @Inject lateinit var dialogAction: DialogLauncherImpl
    @Inject lateinit var dialogStore: ReviewDialogHandler
    @Inject lateinit var cheerAction: CheerPresenter
    @Inject lateinit var cheerStore: CheerErrorMapper
    @Inject lateinit var currencyStore: CurrencyViewModel
    @Inject lateinit var currencyAction: CurrencyPresenter

    private lateinit var dialogView: LinearLayout
    private lateinit var cheerView: CheerView
    private lateinit var toolbar: Toolbar
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private lateinit var project: Project
    private var programId: String? = null
    private lateinit var supporterRankingMe: SupporterRanking
    private lateinit var channel: Channel
    /**
     * Holds subscriptions tied to the view, made in onCreateView and cleared in onDestroyView.
     */
    private val viewDisposables = CompositeDisposable()
    /**
     * Holds subscriptions made in onResume; it is cleared in onPause so repeated resumes do not
     * stack duplicate subscribers.
     */
    private val resumeDisposables = CompositeDisposable()

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so every injected field is set before any later
        // lifecycle callback reads it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    /**
     * DialogFragment creates its dialog before calling onCreateView, so dialogView, cheerView and
     * bottomSheetBehavior are assigned by the time onCreateView uses them.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val contentView = View.inflate(context,
            R.layout.cheer_bottom_sheet_dialog_fragment, null)
        dialog.setContentView(contentView)
        dialogView = contentView.findViewById<View>(R.id.dialogView) as LinearLayout
        cheerView = contentView.findViewById<View>(R.id.cheerView) as CheerView
        val toolbar = contentView.findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.setNavigationOnClickListener { dismissIfSafe() }
        this.toolbar = toolbar
        // The parent of the content view is the sheet container that setContentView wrapped it in,
        // and the behavior is attached to that container.
        bottomSheetBehavior = BottomSheetBehavior.from(contentView.parent as View)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing project, ranking or channel fails immediately with an exception, while a
        // missing program id just leaves programId null.
        project = arguments?.getParcelable("key_project")
            ?: throw IllegalStateException("You must set a project id.")
        supporterRankingMe = arguments?.getParcelable("key_supporter_ranking_me")
            ?: throw IllegalStateException("You must set SupportRanking")
        programId = arguments?.getString("key_program_id")
        channel = arguments?.getParcelable("key_channel")
            ?: throw IllegalStateException("You must set a channel id.")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // If the fragment is no longer attached, nothing is subscribed or loaded.
        val activity = activity ?: return null
        val context = context ?: return null

        // Reset peekHeight after layout is done
        dialogView.globalLayouts()
            .filter { dialogView.height > 0 }
            .observeOn(AndroidSchedulers.mainThread())
            .firstElement()
            .subscribe {
                bottomSheetBehavior.peekHeight = dialogView.height
            }
            .addTo(viewDisposables)

        // Each new emission of either cheer items or balance rebinds cheerView, so the purchase
        // callback below always compares against the balance from the latest emission.
        Flowables.combineLatest(cheerStore.observeCheerItems(), currencyStore.balance())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (cheerItems, balance) ->
                val onPurchase: () -> Unit = { dialogAction.showCurrencyPurchase(activity, "projects-$project") }
                // Picks the open bonus with the lowest goal. For example, with goals 100 (owned),
                // 200 (closed) and 300 (open) it yields the 300 bonus, and it yields null when no
                // bonus is open.
                val nextBonus = project.bonuses
                    .sortedBy { it.goalPoint }
                    .firstOrNull { !it.owned && !it.isClosed }
                cheerView.bind(cheerItems, balance, supporterRankingMe, nextBonus, onPurchase) { coin, point, cheerExtras ->
                    if (coin > balance.balance()) {
                        dialogAction.showCurrencyNotEnough(activity)
                        AppTracking.trackCoinModalView(project.id, balance)
                        cheerView.setCheering(false)
                    } else if (cheerExtras.isEmpty()) {
                        ToastUtil.show(context, context.getString(R.string.cheer_error_empty_item))
                        cheerView.setCheering(false)
                    } else {
                        cheerAction.sendCheer(project, coin, point, cheerItems = cheerExtras)
                    }
                    AppTracking.trackProjectFundClick(project.id, balance, coin, programId)
                }
            }
            .addTo(viewDisposables)
        // Each emission is a pair of the cheered amount and the cheered items. withLatestFrom
        // drops it if the balance stream has not emitted yet.
        cheerStore.balanceSubject
            .withLatestFrom(currencyStore.balance()) { cheered, balance -> Triple(cheered.first, cheered.second, balance) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (cheeredBalance, cheeredItems, balance) ->
                ToastUtil.show(context, cheeredItems.toCheerCompleteText(context))
                AppTracking.trackProjectFundComplete(project.id, balance, cheeredBalance)
                dismissIfSafe()
                // The follow appeal appears only when the user does not follow the channel and has
                // 0 points in the ranking passed in.
                if (!channel.isFollowing && supporterRankingMe.point == 0) {
                    dialogAction.showProjectAppealFollow(activity, channel, project)
                }
            }
            .addTo(viewDisposables)

        // The loads start only after the subscriptions above are in place.
        cheerAction.loadCheers()
        currencyAction.loadBalance()

        // The visible content comes from the dialog built in onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        currencyStore.currencyError()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val context = context ?: return@subscribe
                ToastUtil.show(context, it, Toast.LENGTH_LONG)
            }
            .addTo(resumeDisposables)

        cheerStore.observeErrorEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Every error event ends the cheering state first, whatever its type.
                cheerView.setCheering(false)
                val context = activity ?: return@subscribe
                when (it) {
                    is CheerEvent.Failure -> {
                        ToastUtil.show(context, it.message, Toast.LENGTH_LONG)
                    }
                    is CheerEvent.AlreadyFinishedProject -> {
                        ToastUtil.show(context, it.message, Toast.LENGTH_LONG)

                        // A finished project cannot take cheers, so the sheet closes after the
                        // message.
                        dismissIfSafe()
                    }
                    is CheerEvent.AlreadyClosedBonus -> {
                        dialogAction.showCheerError(context, it)
                    }
                }
            }
            .addTo(resumeDisposables)

        // Positive button results are routed by dialog tag and paired with the latest balance. A
        // result arriving before any balance has been emitted is dropped.
        dialogStore.alertDialogEvent()
            .filter { it.value.isPositive }
            .withLatestFrom(currencyStore.balance()) { event, balance -> Pair(event, balance) }
            .subscribe { (event, balance) ->
                when (event.value.tag) {
                    "dialog_currency_not_enough" -> {
                        val context = activity ?: return@subscribe
                        dialogAction.showCurrencyPurchase(context, "projects-$project")
                        AppTracking.trackCoinModalClick(project.id, balance)
                    }
                    "dialog_cheer_confirmation" -> {
                        // The confirmation dialog carries the rejected cheer in its extras, and
                        // the same project, coin, point and items are sent again with false as the
                        // fourth argument.
                        val confirmationEvent = event.value.extras?.getParcelable<CheerEvent.AlreadyClosedBonus>("cheer_error")
                        confirmationEvent?.cheerExtra?.let {
                            cheerAction.sendCheer(it.project, it.coin, it.point, false, it.cheerItems)
                        }
                    }
                }
            }
            .addTo(resumeDisposables)

        // A negative answer only matters for the cheer confirmation dialog, where it shows a
        // cancel toast.
        dialogStore.alertDialogEvent()
            .filter { !it.value.isPositive }
            .subscribe { event ->
                when (event.value.tag) {
                    "dialog_cheer_confirmation" -> {
                        val context = context ?: return@subscribe
                        ToastUtil.show(context, R.string.cheer_cancel, Toast.LENGTH_LONG)
                    }
                }
            }
            .addTo(resumeDisposables)

        // Tracks the screen view once per resume, using the first balance available.
        currencyStore.balance().firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { balance ->
                AppTracking.trackProjectFundView(project, balance, programId)
            }
            .addTo(resumeDisposables)
    }

    override fun onPause() {
        // clear, unlike dispose, leaves the composite reusable for the next onResume.
        resumeDisposables.clear()
        super.onPause()
    }

    override fun onStop() {
        currencyAction.dispose()
        super.onStop()
    }

    override fun onDestroyView() {
        // The streams are set up again in the next onCreateView.
        viewDisposables.clear()
        super.onDestroyView()
    }
}
