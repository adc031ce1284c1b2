/*
 * Fills a RecyclerView with player information sections built from a player view model's streams.
 * bind() cancels earlier subscriptions, then subscribes to the program, channel, upcoming and
 * recommended streams, and each emission swaps binders into its section of a sectioned adapter on
 * the main thread. Click callbacks run abstract hooks that subclasses implement, then call
 * playerAction. All subscriptions share one CompositeDisposable, which bind(), clear() and
 * detaching empty.
 */
package jp.co.cyberagent.valencia.ui.player.view

import kotterknife.bindView
import android.app.Activity
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import jp.satorufujiwara.binder.Section as BinderSection
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.app.deeplink.AppDeepLinker
import jp.co.cyberagent.valencia.ui.app.follow.BaseFollowAction
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerAction
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.player.view.binder.ChannelUpcomingBinder
import jp.co.cyberagent.valencia.ui.player.view.binder.PlayerProgramInformationBinder
import jp.co.cyberagent.valencia.ui.player.view.binder.RecommendProgramTitleBinder
import jp.co.cyberagent.valencia.ui.player.view.binder.ViewSectionType
import jp.co.cyberagent.valencia.ui.util.ExternalIntents
import jp.co.cyberagent.valencia.ui.util.binder.ChannelBinder
import jp.co.cyberagent.valencia.ui.util.binder.DividerBinder
import jp.co.cyberagent.valencia.ui.util.binder.IconItemBinder
import jp.co.cyberagent.valencia.ui.util.binder.ProgramBinder
import jp.co.cyberagent.valencia.data.model.Category
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable

abstract class InformationView : RelativeLayout {

    /**
     * Rows are ordered by position(), which returns ordinal, so declaration order is display
     * order; moving an entry moves its rows in the list.
     */
    enum class Section : BinderSection {
        PROGRAM_INFORMATION,
        CHANNEL_INFORMATION,
        CHANNEL_UPCOMING_PROGRAM,
        CHANNEL_CONTACT,
        RECOMMEND_PROGRAM_TITLE,
        RECOMMEND_PROGRAMS;

        override fun position(): Int {
            return ordinal
        }
    }

    /**
     * bindView resolves the view lazily on first access, so the inflate call in init must run
     * before recyclerView is touched.
     */
    private val recyclerView: RecyclerView by bindView(R.id.recyclerView)

    private val adapter = RecyclerBinderAdapter<Section, ViewSectionType>()

    /**
     * Holds every subscription bind() makes, including the one-shot program lookups from follow
     * toggles, so one clear() cancels them all.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()

    protected abstract val playerAction: PlayerAction

    protected abstract val followingsAction: BaseFollowAction

    protected abstract val deepLinkAction: AppDeepLinker

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    /**
     * Property initializers above run first, so adapter already exists when it is attached here.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.player_information_view, this, true)

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    fun onShow() {
    }

    fun onHide() {
    }

    override fun onDetachedFromWindow() {
        adapter.clear()
        // Cleared, not disposed, so a bind() after a later attach stays subscribed.
        disposables.clear()

        super.onDetachedFromWindow()
    }

    /**
     * Cancels stream subscriptions only; rows already in the adapter stay visible.
     */
    fun clear() {
        disposables.clear()
    }

    /**
     * Requires context to be an Activity, or the cast throws. With a null playerStatus it returns
     * before clearing, so earlier subscriptions and rows stay as they are.
     */
    fun bind(playerProgramComponents: PlayerController, programId: String) {
        val activity = context as Activity
        val viewModel = playerProgramComponents.playerStatus ?: return
        recyclerView.scrollToPosition(0)

        // Drops the previous program's subscriptions so their late emissions cannot overwrite the
        // sections filled for this program.
        disposables.clear()

        // Each program emitted rebuilds the information section as one information binder followed
        // by a divider.
        viewModel.programOptionalStream
                .unwrapPresentFlowable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { program -> // Program information.
                    adapter.replaceAll(Section.PROGRAM_INFORMATION, listOf(
                            PlayerProgramInformationBinder(activity, program, viewModel, { tag ->
                                onTextClick(tag)
                                // Each click hook in this binder runs the subclass callback first
                                // and then launches ControlMode.Disabled; the deep link callback
                                // launches nothing.
                                playerAction.launch(ControlMode.Disabled)
                            }, { category ->
                                onCategoryClick(category)
                                playerAction.launch(ControlMode.Disabled)
                            }, { uri ->
                                deepLinkAction.appDeepLink(context, uri, true, program)
                            }, { twitterId ->
                                onComponentsLoaded(viewModel)
                                // onComponentsLoaded runs before the account is opened, and
                                // context is cast again rather than reusing activity.
                                ExternalIntents.openTwitterAccount(context as Activity, twitterId)
                            }),
                            DividerBinder(context,
                                    ViewSectionType.DIVIDER,
                                    R.color.secondary_black)))
                    // Only the section's head position is notified, even though two binders were
                    // placed.
                    adapter.notifyItemChanged(adapter.getSectionHeadPosition(Section.PROGRAM_INFORMATION))
                }
                .addTo(disposables)

        // Every channel emission rebuilds both the channel row and the contact section for that
        // channel.
        viewModel.channelStream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { channel ->
                    // Channel information.
                    adapter.replace(Section.CHANNEL_INFORMATION,
                            ChannelBinder(context as Activity,
                                    ViewSectionType.CHANNEL_INFORMATION,
                                    channel,
                                    imageClickListener = { _ ->
                                        onChannelClick(channel)
                                        playerAction.launch(ControlMode.Disabled)
                                    },
                                    toggleClickListener = { followButton ->
                                        viewModel.programOptionalStream
                                                .unwrapPresentFlowable()
                                                .firstElement()
                                                .subscribe { program ->
                                                    followingsAction.follow(
                                                            channel,
                                                            followButton.isChecked,
                                                            program,
                                                            "/program/${channel.code}/${program.id}",
                                                            "program",
                                                            "programInformation_${program.status}") {
                                                        // follow receives this lambda, which inverts
                                                        // followButton.isChecked; when follow calls it is up
                                                        // to follow. The lookup that reaches here takes only
                                                        // the first program and is added to disposables, so
                                                        // a later bind or detach cancels it.
                                                        followButton.isChecked = followButton.isChecked.not()
                                                    }
                                                }
                                                .addTo(disposables)
                                    }))
                    adapter.notifyItemChanged(adapter.getSectionHeadPosition(Section.CHANNEL_INFORMATION))

                    // Show contact.
                    adapter.replaceAll(Section.CHANNEL_CONTACT, listOf(DividerBinder(context,
                            ViewSectionType.DIVIDER,
                            R.color.secondary_black),
                            IconItemBinder(context,
                                    ViewSectionType.CHANNEL_CONTACT,
                                    context.getString(R.string.channel_send_mail),
                                    iconRes = R.drawable.ic_mail,
                                    onClickListenerFunc = { _ ->
                                        onContactClick(channel)
                                        playerAction.launch(ControlMode.Disabled)
                                    }),
                            DividerBinder(context,
                                    ViewSectionType.DIVIDER,
                                    R.color.secondary_black)))
                    // The contact section is three rows, a mail item between two dividers, but
                    // only its head is notified.
                    adapter.notifyItemChanged(adapter.getSectionHeadPosition(Section.CHANNEL_CONTACT))
                }
                .addTo(disposables)

        // Upcoming programs.
        viewModel.upcomingPrograms(programId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Empties the section on subscribe so the previous program's upcoming entry
                    // does not linger while the new list loads.
                    adapter.removeAll(Section.CHANNEL_UPCOMING_PROGRAM)
                    adapter.notifyItemChanged(adapter.getSectionHeadPosition(Section.CHANNEL_UPCOMING_PROGRAM))
                }
                .subscribe { programs ->
                    val program = programs.firstOrNull() ?: return@subscribe
                    // Only the first program is considered. An empty list leaves the section as it
                    // is. If that program is the one being played, no binder is set, and the section
                    // keeps the state set in doOnSubscribe.
                    if (programId != program.id) {
                        // Example: when playing "a" with upcoming ["b", "c"], "b" is shown; with
                        // ["a", "b"] nothing is shown, because only the first entry is checked.
                        adapter.replace(Section.CHANNEL_UPCOMING_PROGRAM,
                                ChannelUpcomingBinder(activity, program) {
                                    // Tapping the upcoming row launches that program in the
                                    // player.
                                    playerAction.launch(program)
                                })
                    }

                    // Runs even when nothing was replaced, notifying the section head as it is.
                    adapter.notifyItemChanged(adapter.getSectionHeadPosition(Section.CHANNEL_UPCOMING_PROGRAM))
                }
                .addTo(disposables)

        // Related program
        viewModel.recommendPrograms(programId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Title and list are cleared together so an old title never sits above an
                    // empty or stale list.
                    adapter.removeAll(Section.RECOMMEND_PROGRAM_TITLE)
                    adapter.removeAll(Section.RECOMMEND_PROGRAMS)
                    // A full refresh is used because the number of rows removed varies.
                    adapter.notifyDataSetChanged()
                }
                .subscribe(RecommendProgramsConsumer(activity))
                .addTo(disposables)
    }

    /**
     * An inner class so it can reach adapter and playerAction of this view.
     */
    private inner class RecommendProgramsConsumer(private val activity: Activity) : Consumer<List<Program>> {
        override fun accept(programs: List<Program>) {
            // The title binder is placed even when programs is empty, leaving a title with no
            // programs below it.
            adapter.replace(Section.RECOMMEND_PROGRAM_TITLE,
                    RecommendProgramTitleBinder(activity))

            adapter.replaceAll(Section.RECOMMEND_PROGRAMS,
                    programs.map {
                        // Each binder captures its own program, so a click launches that program
                        // along with the element the binder reports.
                        ProgramBinder(activity,
                                ViewSectionType.RECOMMEND_PROGRAMS, it, { element ->
                            playerAction.launch(it, element)
                        })
                    })
            // A full refresh again, since the list length differs from one emission to the next.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Called when the channel image is tapped, before the player launch.
     */
    protected abstract fun onChannelClick(channel: Channel)

    /**
     * Called when the mail contact item is tapped.
     */
    protected abstract fun onContactClick(channel: Channel)

    /**
     * Receives the tag text tapped in the program information.
     */
    protected abstract fun onTextClick(text: String)

    /**
     * Receives the category tapped in the program information.
     */
    protected abstract fun onCategoryClick(category: Category)

    /**
     * Called when the Twitter account link is tapped, before the account is opened.
     */
    protected abstract fun onComponentsLoaded(viewModel: PlayerViewModel)
}
