/*
 * Holds a file-private property reference to VideoMetadata.type, matching
 * VideoMetadataTypeProperty's.
 */
package jp.co.cyberagent.valencia.ui.player.presenter

import jp.co.cyberagent.valencia.data.model.VideoMetadata

private object VideoMetadataTypeReference {
    val typeProperty = VideoMetadata::type
}
