package jp.co.cyberagent.valencia.ui.player

import logging.log.Logger
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import jp.co.cyberagent.valencia.data.mapper.DtoMappers
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel
import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.disposeJobWith
import jp.co.cyberagent.valencia.util.extensions.unwrapPresentFlowable
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.reactive.awaitFirst

class PlayerLayout2 {


    /**
     * viewingTime() is in milliseconds and is truncated to whole seconds, so 90500 ms adds 90
     * seconds.
     */
    private suspend fun addViewingTime(viewModel: PlayerViewModel) {
        DtoMappers.addPlayingSeconds(
            context,
            TimeUnit.MILLISECONDS.toSeconds(viewModel.viewingTime().awaitFirst())
        )
    }

    object OnAirPredicate: (Program) -> Boolean{
        override fun invoke(program: Program): Boolean {
            return program.isOnAir
        }

    }

    inner class ProgramViewsConsumer(private val viewModel: PlayerViewModel): Consumer<Program>{
            override fun accept(program: Program) {
            // The job is registered with playerCreatedLifecycleDisposables so it is disposed with
            // that lifecycle.
            disposeJobWith(launch(UI) {
                val currentProgram = viewModel.programStream().unwrapPresentFlowable().awaitFirst()
                val playerState = viewModel.playerStateStream().awaitFirst()
                val previousProjectId = viewModel.fetchProjects(program.id).awaitFirst()
                // All three streams are awaited before this check, so an event for a program other
                // than the one now playing is dropped only after those reads.
                if (currentProgram.id != program.id) {
                    return@launch
                }
                Logger.debug("onProgramViewsEvent : $program")
                if (!currentProgram.isEqualState(program)) {
                    if (playerState.isReady()) {
                        // playerがロードを始めたら状態が変わってもreleaseしない
                        return@launch
                    }
                    if (!program.isAvailable) {
                        // Every call here is skipped when getPlayerProgramAction() returns null.
                        getPlayerProgramAction()?.preparePlayer(
                            currentProgram.copy().apply {
                                updateWith(program)
                            }
                        )
                        getPlayerProgramAction()?.release()
                        getPlayerProgramAction()?.stopPlaybackTimer()
                        getPlayerProgramAction()?.resetPlayer()
                        getPlayerProgramAction()?.showAdUi()
                        getPlayerProgramAction()?.hideAdUi()
                        getPlayerProgramAction()?.refreshQuestionnaire()
                        getPlayerProgramAction()?.mute()
                        getPlayerProgramAction()?.notifyTopicUpdate()
                        getPlayerProgramAction()?.resetAdState()
                        return@launch
                    }
                    when {
                        currentProgram.isPause != program.isPause ->
                            getPlayerProgramAction()?.preparePlayer(
                                currentProgram.copy().apply {
                                    updateWith(program)
                                }
                            )
                        program.isUpcoming ->
                            getPlayerAction().kick(
                                currentProgram.copy().apply {
                                    updateWith(program)
                                },
                                autoPlay = false
                            )
                        program.isOnAir ->
                            getPlayerAction().kick(
                                currentProgram.copy().apply {
                                    updateWith(program)
                                },
                                autoPlay = false
                            ).also {
                                getPlayerProgramAction()?.clearTopic()
                            }
                        // This must stay ahead of the plain isArchive branch, or a program going
                        // from upcoming to archive would be released instead of prepared.
                        currentProgram.isUpcoming && program.isArchive ->
                            getPlayerProgramAction()?.preparePlayer(
                                currentProgram.copy().apply {
                                    updateWith(program)
                                }
                            ).also {
                                getPlayerProgramAction()?.clearTopic()
                            }
                        program.isArchive -> {
                            getPlayerProgramAction()?.release()
                            getPlayerProgramAction()?.stopPlaybackTimer()
                            getPlayerProgramAction()?.clearComments()
                        }
                    }
                } else {
                    // && binds tighter than ||, so a changed announce project id alone triggers
                    // preparePlayer even when the current program is not upcoming.
                    if (currentProgram.isUpcoming && program.scheduledStartAt != currentProgram.scheduledStartAt
                        || program.announceProjectId != previousProjectId.getOrNull()?.id
                    ) {
                        getPlayerProgramAction()?.preparePlayer(
                            currentProgram.copy().apply {
                                updateWith(program)
                            }
                        )
                    }
                }
            }, playerCreatedLifecycleDisposables)
        }

    }


    object ProjectIdMapper: Function<Optional<Project>, String?>{
        override fun apply(optionalProject: Optional<Project>): String? {
            // An absent project maps to null.
            return optionalProject.getOrNull()?.id
        }

    }


}
