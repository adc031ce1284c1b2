package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function
import io.reactivex.l
import jp.co.cyberagent.valencia.data.model.VideoMetadata
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerViewModel

class VideoMetadataLoader(
    private val presenter: PlayerViewModel
) : Function<Any, l<VideoMetadata>> {
    /**
     * The incoming value is ignored; each call reads presenter.videoMetadata() again rather than
     * reusing an earlier stream.
     */
    override fun apply(t: Any): l<VideoMetadata> {
        return presenter
            .videoMetadata()
            .c(1L)
            .e()
    }
}
