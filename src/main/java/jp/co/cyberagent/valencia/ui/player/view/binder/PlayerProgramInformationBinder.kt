/*
 * Fills the player's program-information section from one Program: the title with an optional
 * payment badge, the view and comment counts, dates, annotations, status badges, and an expandable
 * area with the description, casts, category, tags, provider and a Twitter button.
 * onBindViewHolder rewrites all of these on each bind. Taps go out through the constructor
 * callbacks. Across binds the binder keeps two things: the last bound program id, which decides
 * whether the expand state is reset, and the live-stats subscription, which each bind replaces.
 */
package jp.co.cyberagent.valencia.ui.player.view.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.aakira.compoundicontextview.CompoundIconTextView
import com.google.android.flexbox.FlexboxLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.text.NumberFormat

import kotterknife.bindView

import jp.rx.lifecycle.LifecyclePresenter

import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.AppTracking
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel
import jp.co.cyberagent.valencia.ui.util.ExternalIntents
import jp.co.cyberagent.valencia.ui.util.IndentSpan
import jp.co.cyberagent.valencia.ui.util.date.toTextForRange
import jp.co.cyberagent.valencia.ui.util.date.toTextForTimeRange
import jp.co.cyberagent.valencia.ui.util.date.toTextForUpcomingDate
import jp.co.cyberagent.valencia.ui.util.extensions.loadPlayerPreview
import jp.co.cyberagent.valencia.ui.util.view.PaymentStatusBadgeView
import jp.co.cyberagent.valencia.ui.util.view.ProgramStatusBadgesLayout
import jp.co.cyberagent.valencia.util.extensions.formatCount
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.isVisible
import jp.co.cyberagent.valencia.util.extensions.setLinkTouchHandler
import jp.co.cyberagent.valencia.util.extensions.setTextWithAutoLinks
import jp.co.cyberagent.valencia.util.extensions.show
import jp.co.cyberagent.valencia.util.view.IconCenterButton

/**
 * The program is fixed per binder instance, so every bind shows the same Program; only the stats
 * stream brings in newer values.
 */
class PlayerProgramInformationBinder(
    context: Context,
    val program: Program,
    private val playerProgramStore: PlayerViewModel,
    private val onTagClick: (String) -> Unit,
    private val onCategoryClick: (Category) -> Unit,
    private val onLinksClick: (String) -> Unit,
    private val onTwitterClick: (String) -> Unit
) : LifecyclePresenter<ViewSectionType>(context, ViewSectionType.PROGRAM_INFORMATION) {

    /**
     * Kept on the binder rather than the ViewHolder, so it survives a rebind into another holder.
     * It starts null, so the first bind always counts as a new program.
     */
    private var lastProgramId: String? = null

    /**
     * Holds the current stats subscription so that the next bind can dispose it before subscribing
     * again.
     */
    private var statsDisposable: Disposable? = null

    override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = ViewHolder(view)

    override fun layoutResId(): Int = R.layout.player_program_information_binder

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        (viewHolder as ViewHolder).apply {
            // Without a channel the whole bind is skipped, so the views keep whatever the previous
            // bind wrote.
            val channel = program.channel ?: return
            if (program.isSubscription || program.isSupport || program.isSubscriptionOrSupport) {
                paymentStatusBadge.show()
                paymentStatusBadge.program = program
                val programTitle = SpannableString(program.title)
                // The measurement comes after the badge is shown and given the program, so the
                // width is taken for this program's badge. For example, a 120px badge and an 8px
                // margin_x_small give an indent of 128px.
                val badgeViewWidth = paymentStatusBadge.measureWidth()
                val marginRight = context.resources.getDimensionPixelSize(R.dimen.margin_x_small)
                // The span covers the full title, from 0 to its length.
                programTitle.setSpan(IndentSpan(1, badgeViewWidth + marginRight), 0, program.title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                this.programTitle.text = programTitle
            } else {
                paymentStatusBadge.hide()
                this.programTitle.text = program.title
            }

            if (program.isUpcoming) {
                // Upcoming programs have no views yet, so the count is hidden rather than showing
                // zero.
                watchCount.hide()
            } else {
                watchCount.show()
                watchCount.text = program.viewCount.formatCount()
            }

            // The comment count is hidden when comments are disabled or the program has not
            // started. Either condition alone is enough.
            if (program.isDisabledComment || program.isUpcoming) {
                commentCount.hide()
            } else {
                commentCount.show()
                commentCount.text = program.commentCount.formatCount()
            }

            val times = ApiDtoMapper.getStartEndTimes(program)
            // Upcoming programs put their upcoming-date text and time range into the
            // upcoming_duration format string. All other programs show only the start–end range.
            programDate.text = when {
                program.isUpcoming -> {
                    val upcomingText = times.toTextForUpcomingDate().toUpcomingDateText()
                    val duration = times.toTextForTimeRange()
                    context.getString(R.string.upcoming_duration, upcomingText, duration)
                }
                else -> times.toTextForRange()
            }

            when {
                program.isLineartv -> programLinearAnnotation.show()
                else -> programLinearAnnotation.hide()
            }

            // The bonus line needs a supporting program and a required project. A null
            // requiredProjectBonus falls through to the elvis and hides the annotation as well.
            program.requiredProjectBonus?.let { requiredProjectBonus ->
                if ((program.isSupport || program.isSubscriptionOrSupport) && requiredProjectBonus.requiredProject != null) {
                    // Uses the default locale's grouping, so in an English locale a goalPoint of
                    // 12000 becomes "12,000".
                    val formattedGoalPoint = NumberFormat.getNumberInstance().format(requiredProjectBonus.goalPoint)
                    bonusAnnotation.text = context.getString(R.string.player_bonus_annotation, requiredProjectBonus.requiredProject.title, formattedGoalPoint)
                    bonusAnnotation.show()
                } else {
                    bonusAnnotation.hide()
                }
            } ?: bonusAnnotation.hide()

            programStatusBadgesLayout.addBadges(program = program)

            val descriptionImageUrl = program.descriptionImageUrl
            if (descriptionImageUrl.isNullOrEmpty()) {
                informationImage.hide()
            } else {
                informationImage.show()
                // Reached only for a non-empty URL, so the safe call here never skips the load.
                program.descriptionImageUrl?.loadPlayerPreview(informationImage)
            }
            informationText.setTextWithAutoLinks(program.description)
            informationText.setLinkTouchHandler({ onLinksClick(it) })

            // Casts
            if (program.casts.isEmpty()) {
                castsLayout.hide()
            } else {
                castsLayout.show()
                // Clearing first keeps a rebind from appending a second set of cast chips.
                flexBoxCastsLayout.removeAllViews()
                program.casts.forEach {
                    // Each chip is inflated without attaching so it gets the flexbox's layout
                    // params, then added by hand. Inside apply, `it` is still the cast string from
                    // forEach, because apply binds the view as `this`.
                    LayoutInflater.from(context)
                        .inflate(R.layout.casts_text_view, flexBoxCastsLayout, false)
                        .let { it as TextView }
                        .apply { text = it }
                        .run { flexBoxCastsLayout.addView(this) }
                }
            }

            // Category
            program.channel?.category?.let { category ->
                categoryText.text = category.nameJa
                categoryText.setOnClickListener { onCategoryClick(category) }
            }

            // Tags
            val tags = program.tags
            if (tags.isEmpty()) {
                tagLayout.hide()
            } else {
                tagLayout.show()
                // Same clearing as for casts, so tags are not duplicated on rebind.
                flexBoxTagLayout.removeAllViews()
                tags.forEach { tag ->
                    LayoutInflater.from(context)
                        .inflate(R.layout.tag_text_view, flexBoxTagLayout, false)
                        .let { it as TextView }
                        .apply {
                            // The tag_text resource is a format string, and the raw tag is
                            // substituted into it. The click callback receives the unformatted
                            // tag.
                            val tagText = String.format(context.getString(R.string.tag_text), tag)
                            text = tagText
                            setOnClickListener { onTagClick(tag) }
                        }
                        .run { flexBoxTagLayout.addView(this) }
                }
            }

            // Channel
            val user = program.channel?.user
            if (user != null) {
                providerText.text = user.displayName
                providerText.show()
            } else {
                providerText.hide()
            }

            // Twitter
            val twitterSiteUrl = channel.twitterSiteUrl
            if (twitterSiteUrl != null) {
                twitterButton.show()
                // The button label uses twitterUserName, but the click uses twitterSiteUrl, so the
                // two can come from different channel fields.
                twitterButton.text = context.getString(R.string.program_detail_twitter_button, program.channel?.twitterUserName)
                twitterButton.setOnClickListener {
                    // If no id can be parsed from the URL, no callback fires, but the follow tap
                    // is still tracked.
                    ExternalIntents.twitterIdFromUrl(twitterSiteUrl)?.let(onTwitterClick)
                    AppTracking.trackChannelTwitterFollow(channel, program)
                }
            } else {
                twitterButton.hide()
            }

            // The toggle reads the current visibility on each tap. A rotation of 180 marks the
            // open state and 0 the closed one, matching the reset below.
            programInfoLayout.setOnClickListener {
                if (expandableLayout.isVisible) {
                    expandableLayout.hide()
                    programInfoMore.rotation = 0f
                } else {
                    expandableLayout.show()
                    programInfoMore.rotation = 180f
                }
            }

            // 以前のprogramと異なる場合のみ開閉状態を更新する
            val isNewProgram = program.id != lastProgramId
            if (isNewProgram) {
                lastProgramId = program.id
                // Upcoming programs open expanded, presumably because they have no counts to show
                // yet. Other programs start collapsed. A rebind of the same id leaves the user's
                // toggle untouched.
                if (program.isUpcoming) {
                    expandableLayout.show()
                    programInfoMore.rotation = 180f
                } else {
                    expandableLayout.hide()
                    programInfoMore.rotation = 0f
                }
            }

            // Each bind replaces the previous subscription, and the current one ends with the
            // lifecycle. Live stats
            // overwrite the counts taken from the program, on the main thread because they write
            // to views.
            statsDisposable?.dispose()
            statsDisposable = playerProgramStore.statsStream
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle())
                .subscribe { stats ->
                    watchCount.text = stats.viewCount.formatCount()
                    // Only the text is updated here. The visibility set earlier stays as it was,
                    // so counts hidden for upcoming or comment-disabled programs remain hidden
                    // even while their text changes.
                    commentCount.text = stats.commentCount.formatCount()
                }
        }
    }

    /**
     * Each view is looked up by id through kotterknife's bindView. The lookup happens lazily on
     * first access, not in the constructor.
     */
    private class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // MainInformation
        val programInfoLayout: RelativeLayout by bindView(R.id.programInfoLayout)
        val paymentStatusBadge: PaymentStatusBadgeView by bindView(R.id.paymentStatusBadge)
        val programTitle: TextView by bindView(R.id.programTitle)
        val programInfoMore: ImageView by bindView(R.id.programInfoMore)
        /**
         * The view count is bound to the programViewCount id; the property name differs from the
         * id.
         */
        val watchCount: CompoundIconTextView by bindView(R.id.programViewCount)
        val commentCount: CompoundIconTextView by bindView(R.id.programCommentCount)
        val programDate: TextView by bindView(R.id.programDate)
        val programLinearAnnotation: TextView by bindView(R.id.programLinearAnnotation)
        val bonusAnnotation: TextView by bindView(R.id.bonusAnnotation)
        val programStatusBadgesLayout: ProgramStatusBadgesLayout by bindView(R.id.programStatusBadgesLayout)

        // ExpandableLayout
        val expandableLayout: LinearLayout by bindView(R.id.expandableLayout)
        val informationImage: ImageView by bindView(R.id.informationImage)
        val informationText: TextView by bindView(R.id.informationText)
        val castsLayout: LinearLayout by bindView(R.id.castsLayout)
        val flexBoxCastsLayout: FlexboxLayout by bindView(R.id.flexBoxCastsLayout)
        val categoryText: TextView by bindView(R.id.categoryText)
        val tagLayout: LinearLayout by bindView(R.id.tagLayout)
        val flexBoxTagLayout: FlexboxLayout by bindView(R.id.flexBoxTagLayout)
        val providerText: TextView by bindView(R.id.providerText)
        val twitterButton: IconCenterButton by bindView(R.id.twitterButton)
    }
}
