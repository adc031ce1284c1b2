/*
 * Maps any trigger value to a Maybe of the view model's next video metadata. The result is the
 * first item of videoMetadataFlow, or empty if the flow completes without emitting.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function
import io.reactivex.Maybe
import jp.co.cyberagent.valencia.data.model.VideoMetadata
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel

class VideoMetadataLoader(
    private val presenter: PlayerViewModel
) : Function<Any, Maybe<VideoMetadata>> {
    override fun apply(t: Any): Maybe<VideoMetadata> {
        return presenter
            .videoMetadataFlow
            .take(1L)
            .firstElement()
    }
}
