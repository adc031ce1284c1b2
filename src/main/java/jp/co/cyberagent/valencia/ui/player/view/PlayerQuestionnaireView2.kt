package jp.co.cyberagent.valencia.ui.player.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.withLatestFrom
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.QuestionnaireChoice
import jp.co.cyberagent.valencia.ui.player.contract.Action
import jp.co.cyberagent.valencia.ui.player.contract.PlayerController
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerAction
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerDependencies
import jp.co.cyberagent.valencia.ui.player.state.QuestionnaireState
import jp.co.cyberagent.valencia.ui.player.view.binder.QuestionnaireBinder
import jp.co.cyberagent.valencia.util.extensions.addTo
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import jp.satorufujiwara.binder.Section
import jp.satorufujiwara.binder.ViewType
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter
import kotterknife.bindView
import jp.co.cyberagent.valencia.ui.player.view.binder.QuestionnaireState as ChoiceState

/**
 * The questionnaire overlay: the question and its choices while voting is open, then the result with the
 * share of each choice. The player layout inflates it from stubQuestionnaireView and shows or hides it.
 */
abstract class PlayerQuestionnaireView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), PlayerOverlay {

    abstract val playerAction: PlayerAction
    abstract val playerStore: PlayerDependencies

    lateinit var component: Action
    var programActionComponents: PlayerController? = null

    private val questionText: TextView by bindView(R.id.questionnaireQuestionText)
    private val choiceList: RecyclerView by bindView(R.id.questionnaireChoiceList)

    private val adapter = RecyclerBinderAdapter<ChoiceSection, ChoiceViewType>()
    private val disposables = CompositeDisposable()

    private enum class ChoiceSection : Section {
        CHOICES;

        override fun position() = ordinal
    }

    private enum class ChoiceViewType : ViewType {
        CHOICE;

        override fun viewType() = ordinal
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.player_questionnaire_view, this, true)
        choiceList.layoutManager = LinearLayoutManager(context)
        choiceList.adapter = adapter
    }

    fun isQuestionnaireShown(): Boolean = visibility == VISIBLE

    override fun bindSnsComponent(snsComponent: Action) {
        component = snsComponent
    }

    override fun bindPlayerProgramComponents(controller: PlayerController) {
        programActionComponents = controller
    }

    override fun subscribeStreams() {
        val components = programActionComponents ?: return
        disposables.clear()
        // Voting is open while the state is Voted(false); after a vote or once results are shown the
        // chosen row is marked and the percentages appear.
        Flowables.combineLatest(components.playerStatus.questionnaireStateFlow,
            components.playerStatus.questionnaireChoiceFlow)
            .withLatestFrom(playerStore.programLoads().unwrapPresentFlowable())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (state, program) ->
                val (questionnaireState, questionnaire) = state.first
                val chosen = state.second.getOrNull()?.id ?: questionnaire?.chosenChoiceId
                if (questionnaire == null || questionnaireState is QuestionnaireState.Idle) {
                    adapter.clear()
                    return@subscribe
                }
                questionText.text = questionnaire.questionText
                val votingOpen = questionnaireState == QuestionnaireState.Voted(false) && chosen == null
                adapter.replaceAll(ChoiceSection.CHOICES, questionnaire.questionnaireChoices.map { choice ->
                    QuestionnaireBinder(context, ChoiceViewType.CHOICE, choice,
                        when {
                            votingOpen -> ChoiceState.INPUT_ENABLE
                            choice.id == chosen -> ChoiceState.RESULT_SELECTED
                            else -> ChoiceState.RESULT_UNSELECTED
                        },
                        showPercentage = !votingOpen,
                        onClick = if (votingOpen) fun(picked: QuestionnaireChoice) {
                            components.playerModel.answerQuestionnaire(program, questionnaire, picked) {}
                        } else null)
                })
            }
            .addTo(disposables)
    }

    override fun show(shouldShowWithoutDelay: Boolean, shouldChangeHideState: Boolean) {
        visibility = VISIBLE
    }

    override fun hide(shouldHideWithoutAnimation: Boolean, shouldChangeHideState: Boolean) {
        visibility = GONE
    }

    override fun disposeCreatedLifecycle() {
        disposables.clear()
    }

    override fun resetComments() {
        // A questionnaire has no comments.
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }
}
