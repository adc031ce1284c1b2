/*
 * Holds an unbound reference to VideoMetadata's type property, usable as a getter.
 */
package jp.co.cyberagent.valencia.ui.player.view

import jp.co.cyberagent.valencia.data.model.VideoMetadata

private object VideoTypeProperty {
    val property = VideoMetadata::type
}
