/*
 * Gives notification code access to player subjects held in PlayerSubjects, returning the subjects
 * themselves so emissions are shared. The one derived stream joins three boolean states into a
 * single triple.
 */
package jp.co.cyberagent.valencia.ui.backgroundplayer.presenter

import android.net.NetworkInfo
import android.view.View
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import io.reactivex.rxkotlin.Flowables
import jp.co.cyberagent.valencia.util.Optional

class NotificationStateSource(private val dispatcher: PlayerSubjects) {

    /**
     * ネットワークの状態を取得するProcessorを取得する
     * @return ネットワークの状態を取得する
     */
    fun networkInfoProcessor(): BehaviorProcessor<NetworkInfo> {
        return dispatcher.networkInfoSubject
    }

    /**
     * プレイヤーのViewを取得するProcessorを取得する
     * @return プレイヤーのView、更新情報
     */
    fun playerViewProcessor(): FlowableProcessor<Pair<View, Boolean>> {
        return dispatcher.viewVisibilitySubject
    }

    /**
     * プレイヤー全体の状態を取得するProcessorを取得する
     * @return プレイヤー全体の状態情報
     */
    fun visibilityProcessor(): FlowableProcessor<Optional<Boolean>> {
        // Returns the sound-only subject, wrapped in Optional.
        return dispatcher.soundOnlySubject
    }

    /**
     * 通知に必要な情報を取得するFlowableを取得する
     * @return 再生中か・音声のみか・利用可能かを組み合わせた情報
     */
    fun notificationStateFlowable(): Flowable<Triple<Boolean, Boolean, Boolean>> {
        // Emits (playing, buffering, fullscreen) in that order, only after all three subjects have
        // emitted, then again whenever any of them changes.
        return Flowables.combineLatest(
                dispatcher.playingSubject,
                dispatcher.bufferingSubject,
                dispatcher.fullscreenSubject
        )
    }
}
