/*
 * Holds a file-private property reference to VideoMetadata.type.
 */
package jp.co.cyberagent.valencia.ui.player.presenter

import jp.co.cyberagent.valencia.data.model.VideoMetadata

private object VideoMetadataTypeProperty {
    val typeProperty = VideoMetadata::type
}
