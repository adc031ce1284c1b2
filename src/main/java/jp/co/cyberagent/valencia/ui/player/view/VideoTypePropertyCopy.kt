/*
 * Keeps VideoMetadata's type property as an unbound KProperty1 reference object.
 */
package jp.co.cyberagent.valencia.ui.player.view

import jp.co.cyberagent.valencia.data.model.VideoMetadata

private object VideoTypePropertyCopy {
    val property = VideoMetadata::type
}
