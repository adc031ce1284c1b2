package jp.co.cyberagent.valencia.data.model

import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame

/**
 * A timed ID3 text frame of the stream: the description names the part that plays ("ad" for an ad,
 * anything else for the program) and the value is its time in epoch milliseconds. Other entries
 * count as the program at the current time.
 */
fun Metadata.Entry.toVideoMetaData(): VideoMetadata {
    val frame = this as? TextInformationFrame
    val type = if (frame?.description.equals("ad", ignoreCase = true)) VideoMetadataType.AD else VideoMetadataType.PROGRAM
    return VideoMetadata(type, frame?.value?.toLongOrNull() ?: System.currentTimeMillis())
}

fun VideoMetadataType.isAd(): Boolean = this == VideoMetadataType.AD

/** An ad plays now (comments pause meanwhile). */
val VideoMetadata.isAdPlaying: Boolean get() = type.isAd()
