package jp.co.cyberagent.valencia.data.model

/**
 * One timed metadata entry of the stream: its type and its time in epoch milliseconds.
 */
data class VideoMetadata(
        val type: VideoMetadataType,
        val time: Long
)
