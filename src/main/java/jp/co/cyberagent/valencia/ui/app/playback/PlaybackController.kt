/*
 * Turns playback commands into emissions on the shared PlaybackSubjects taken from the provider,
 * and into starting or stopping the background player services. Play requests go to
 * playRequestSubject for another component to act on. launchPlayer and launchPlayerNewTask open
 * MainActivity, publish the program and speed for in-app playback, and then stop any background
 * player. The service chosen depends on the API level: from Android O the audio service is used,
 * and below it the older player service.
 */
package jp.co.cyberagent.valencia.ui.app.playback

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.backgroundplayer.BackgroundAudioPlayerService
import jp.co.cyberagent.valencia.ui.backgroundplayer.BackgroundPlayerService
import jp.co.cyberagent.valencia.ui.backgroundplayer.BackgroundPlayingRequest
import jp.co.cyberagent.valencia.ui.main.MainActivity
import jp.co.cyberagent.valencia.ui.player.state.PlaybackSpeed
import jp.co.cyberagent.valencia.ui.util.extensions.isBackgroundAudioPlayerServiceRunning
import jp.co.cyberagent.valencia.ui.util.extensions.isBackgroundPlayerServiceRunning
import jp.co.cyberagent.valencia.util.Optional

class PlaybackController(
    private val provider: AppModule,
    private val app: Application
) {
    private val subjects = provider.playbackSubjects

    /**
     * In-app requests carry isSoundOnly false and pass the permission flag through, while
     * playInBackground fixes these to true and false.
     */
    fun playInApp(program: Program, requestPermission: Boolean, playbackSpeed: PlaybackSpeed) {
        subjects.playRequestSubject.onNext(
            BackgroundPlayingRequest(program, isSoundOnly = false, shouldRequestPermission = requestPermission, playBackSpeed = playbackSpeed)
        )
    }

    fun playInBackground(program: Program, playbackSpeed: PlaybackSpeed) {
        subjects.playRequestSubject.onNext(
            BackgroundPlayingRequest(program, isSoundOnly = true, shouldRequestPermission = false, playBackSpeed = playbackSpeed)
        )
    }

    fun start(program: Program, playbackSpeed: PlaybackSpeed, audioOnly: Boolean) {
        // From API 26, only audioOnly requests start BackgroundAudioPlayerService; below 26,
        // BackgroundPlayerService receives audioOnly as a flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && audioOnly) {
            BackgroundAudioPlayerService.startPlayback(app, program, playbackSpeed)

        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            BackgroundPlayerService.start(app, program, playbackSpeed, audioOnly)
        }
    }

    fun stopBackgroundPlayers() {
        // The two checks run independently, so if both services are running both are stopped.
        if (app.isBackgroundPlayerServiceRunning) {
            BackgroundPlayerService.stop(app)
        }
        if (app.isBackgroundAudioPlayerServiceRunning) {
            BackgroundAudioPlayerService.unregister(app)
        }
    }

    fun startBackgroundService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            BackgroundAudioPlayerService.register(app)
        } else {
            BackgroundPlayerService.start(app)
        }
    }

    fun launchPlayer(
        context: Context,
        program: Program,
        playbackSpeed: PlaybackSpeed,
        skipFlags: Boolean
    ) {
        // With skipFlags true no activity is started, but the program and speed are still
        // published.
        if (!skipFlags) {
            val intent = MainActivity.launcher.createIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }

        // The behavior processors keep these values, so subscribers that attach after the activity
        // starts still receive them.
        subjects.playInAppProgramProcessor.onNext(Optional.of(program))
        subjects.playInAppPlaybackSpeedProcessor.onNext(Optional.of(playbackSpeed))
        this.stopBackgroundPlayers()
    }

    fun launchPlayerNewTask(context: Context, program: Program, playbackSpeed: PlaybackSpeed) {
        val intent = MainActivity.launcher.createIntent(context, true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)

        subjects.playInAppProgramProcessor.onNext(Optional.of(program))
        subjects.playInAppPlaybackSpeedProcessor.onNext(Optional.of(playbackSpeed))
        this.stopBackgroundPlayers()
    }

    /**
     * Replaces the retained program with Optional.empty(), so later subscribers no longer get the
     * previous one.
     */
    fun clearProgram() {
        subjects.playInAppProgramProcessor.onNext(Optional.empty())
    }

    fun clearPlaybackSpeed() {
        subjects.playInAppPlaybackSpeedProcessor.onNext(Optional.empty())
    }
}
