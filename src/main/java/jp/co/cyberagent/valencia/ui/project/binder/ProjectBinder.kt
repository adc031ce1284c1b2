/*
 * Renders one project bonus as a RecyclerView item. It fills the holder's texts, badge, background
 * and delivery date from the Bonus and Project passed to the constructor, then keeps the bonus's
 * program list in step with the injected store. On each bind, two Rx streams observed on the main
 * thread and tied to the presenter lifecycle pick this bonus out of the loaded bonuses and pair it
 * with the latest expand flags. The first stream rebinds on any project or bonus change; the
 * second rebinds only when a load notification names this bonus id. Expand toggles go back to the
 * actions through a copied flag map.
 */
package jp.co.cyberagent.valencia.ui.project.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import kotterknife.bindView
import dagger.MembersInjector
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.withLatestFrom

import java.text.NumberFormat
import javax.inject.Inject

import jp.rx.lifecycle.LifecyclePresenter
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Bonus
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.data.model.TrackingMeta
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinkerImpl
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter
import jp.co.cyberagent.valencia.ui.player.event.PlayerSharedElement
import jp.co.cyberagent.valencia.ui.project.detail.ProjectActions
import jp.co.cyberagent.valencia.ui.project.detail.ProjectDetailViewModel
import jp.co.cyberagent.valencia.ui.util.date.DateUtil
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.setLinkTouchHandler
import jp.co.cyberagent.valencia.util.extensions.setTextWithAutoLinks
import jp.co.cyberagent.valencia.util.extensions.setVisible
import jp.co.cyberagent.valencia.util.extensions.show

/**
 * The presenter registers under the BONUS item view type and inflates project_bonus_binder for
 * each holder it creates.
 */
class ProjectBinder(
        context: Context,
        injector: MembersInjector<ProjectBinder>,
        private val screenId: String,
        private val bonus: Bonus,
        private val project: Project
) : LifecyclePresenter<ProjectItemViewType>(context, ProjectItemViewType.BONUS) {

    /**
     * The store's project, loadBonuses, flags and notifications streams are the sources the bind
     * subscriptions read.
     */
    @Inject lateinit var projectStore: ProjectDetailViewModel
    @Inject lateinit var projectAction: ProjectActions
    @Inject lateinit var playerAction: ProgramPlayerPresenter
    @Inject lateinit var deepLinkAction: AppDeepLinkerImpl

    init {
        // Injection runs in the constructor, so the lateinit fields are set before any
        // onBindViewHolder call uses them.
        injector.injectMembers(this)
    }

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = newViewHolder(view)

    fun newViewHolder(view: View): ProjectBinder.BonusViewHolder = BonusViewHolder(view)

    override fun layoutResId(): Int = R.layout.project_bonus_binder

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds only for holders made by onCreateViewHolder; any other holder type throws
        // ClassCastException here.
        val viewHolder = holder as BonusViewHolder
        // The number is formatted with the default locale's grouping, so 12000 shows as "12,000"
        // under a US locale.
        viewHolder.goalPointText.text = context.getString(
                R.string.project_bonus_above,
                NumberFormat.getNumberInstance().format(bonus.goalPoint)
        )

        val owned = bonus.owned
        viewHolder.acquireBonusBadge.setVisible(owned)
        viewHolder.bonusLayout.setBackgroundResource(if (owned) R.drawable.bg_project_bonus_owned else R.drawable.bg_tertiary_black)

        val limitUserCount = bonus.limitUserCount
        // Worked cases: a null limit hides the text; limit 10 with 3 fixed on an open project
        // shows 7 remaining; limit 10 with 10 fixed shows the end text even if finished; limit 10
        // with 3 fixed on a finished project hides it.
        if (limitUserCount == null) {
            viewHolder.restCountText.hide()
        } else if (limitUserCount - bonus.fixedUserCount > 0 && !project.isFinished) {
            // 残り回数表示
            viewHolder.restCountText.show()
            viewHolder.restCountText.text =
                    context.getString(R.string.project_bonus_rest_count, limitUserCount - bonus.fixedUserCount)
        } else if (limitUserCount - bonus.fixedUserCount <= 0) {
            viewHolder.restCountText.show()
            viewHolder.restCountText.text = context.getString(R.string.project_bonus_end)
        } else {
            viewHolder.restCountText.hide()
        }

        viewHolder.descriptionText.setTextWithAutoLinks(bonus.description)
        // Link taps inside the description go to the deep linker with this context.
        viewHolder.descriptionText.setLinkTouchHandler { url -> deepLinkAction.appDeepLink(context, url) }
        viewHolder.fixedUserText.text = context.getString(R.string.project_bonus_fixed_count, bonus.fixedUserCount)

        // 支援完了日とリターン配信月から配送月を計算して表示
        val scheduleDeliveryDto = DateUtil.makeDtoForScheduleDelivery(
                project.endAt, bonus.scheduledDeliveryMonths)
        // The year and month come from the project end date shifted by the bonus's scheduled
        // delivery months.
        viewHolder.deliveryDateText.text = context.getString(R.string.project_bonus_delivery_date,
                scheduleDeliveryDto.year, scheduleDeliveryDto.month)

        // リターン（番組）リストの表示
        val programs = bonus.programs
        // This sets only visibility, from the constructor's bonus; the subscriptions below fill in
        // the list contents.
        if (programs != null && programs.isNotEmpty()) {
            showPrograms(viewHolder, true)
        } else {
            showPrograms(viewHolder, false)
        }

        // Requests a program load for this bonus, keyed by screen id, project id and bonus id.
        val onLoad = { -> projectAction.loadBonus(screenId, project.id, bonus.id) }
        // Plays a copy of the program whose fresh attribute carries the "project-bonus" tracking
        // meta, together with the shared element for the transition.
        val onPlayProgram: (Program, PlayerSharedElement) -> Unit = {
            program: Program, element: PlayerSharedElement ->
            val attr = Program.Attribute()
            attr.trackingMeta = TrackingMeta("project-bonus")
            val p = program.copy(attribute = attr)
            playerAction.launch(p, element)
        }

        // ボーナスの更新に合わせて、展開状態を反映した番組リストを表示
        Flowables.combineLatest(projectStore.project(screenId), projectStore.loadBonuses(screenId))
                .distinctUntilChanged()
                .map { (_, bonuses) -> bonuses.last { it.id == bonus.id } }
                .withLatestFrom(projectStore.flags.toFlowable(io.reactivex.BackpressureStrategy.LATEST))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle())
                .subscribe { pair ->
                    val bonus = pair.first
                    // distinctUntilChanged drops a project/bonuses pair equal to the previous one,
                    // and last throws if no bonus with this id is present.
                    val expandState = pair.second
                    // A bonus id missing from the flag map counts as collapsed; only an explicit
                    // true expands it.
                    val expand = expandState.containsKey(bonus.id) && expandState[bonus.id] == true

                    val programs = bonus.programs
                    // Null or empty programs leave the list view as it already was.
                    if (programs != null && programs.isNotEmpty()) {
                        viewHolder.projectBonusPrograms.bindPrograms(
                                bonus.id, programs, onLoad, onPlayProgram, expand, expandStateUpdater(expandState.toMutableMap()))
                    }
                }

        // このボーナスの番組ロード完了時に番組リストを表示
        projectStore.loadBonuses(screenId)
                .withLatestFrom(projectStore.notifications)
                .filter { (_, loadedBonus) -> loadedBonus.isPresent && loadedBonus.getOrNull() == bonus.id }
                .map { (bonuses, _) -> bonuses.last { it.id == bonus.id } }
                .withLatestFrom(projectStore.flags.toFlowable(io.reactivex.BackpressureStrategy.LATEST))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle())
                .subscribe { pair ->
                    val bonus = pair.first
                    // This path fires only when the latest notification is present and equals this
                    // bonus id, meaning its programs just loaded.
                    val expandState = pair.second
                    val programs = bonus.programs
                    if (programs != null && programs.isNotEmpty()) {
                        // Unlike bindPrograms above, no expand flag is passed here, so the view
                        // decides its own collapsed state.
                        viewHolder.projectBonusPrograms.bindCollapsiblePrograms(
                                bonus.id, programs, onLoad, onPlayProgram, expandStateUpdater(expandState.toMutableMap()))
                    }
                }
    }

    /**
     * The list and its divider are always shown or hidden together.
     */
    private fun showPrograms(holder: ProjectBinder.BonusViewHolder, visible: Boolean) {
        holder.projectBonusPrograms.setVisible(visible)
        holder.projectBonusDivider.setVisible(visible)
    }

    /**
     * Each updater owns a mutable copy of the flags taken at emission time, so repeated toggles
     * through it accumulate; the whole map is sent to updateFlags on each call.
     */
    private fun expandStateUpdater(expandState: MutableMap<String, Boolean>): (String, Boolean) -> Unit = { bonusId, expand ->
        // Expanded状態を保持する
        expandState.put(bonusId, expand)

        projectAction.updateFlags(expandState)
    }

    /**
     * Each view is looked up lazily by id in the inflated item layout the first time it is read.
     */
    class BonusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bonusLayout: RelativeLayout by bindView(R.id.bonusLayout)

        val goalPointText: TextView by bindView(R.id.goalPointText)

        val acquireBonusBadge: TextView by bindView(R.id.acquireBonusBadge)

        val restCountText: TextView by bindView(R.id.restCountText)

        val descriptionText: TextView by bindView(R.id.descriptionText)

        val fixedUserText: TextView by bindView(R.id.fixedUserText)

        val deliveryDateText: TextView by bindView(R.id.deliveryDateText)

        val projectBonusPrograms: ProjectBonusProgramsView by bindView(R.id.projectBonusPrograms)

        val projectBonusDivider: View by bindView(R.id.projectBonusDivider)
    }
}
