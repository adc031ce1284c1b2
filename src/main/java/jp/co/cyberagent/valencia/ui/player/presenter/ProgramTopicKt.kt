package jp.co.cyberagent.valencia.ui.player.presenter

import jp.co.cyberagent.valencia.data.model.Program

/**
 * Topic comments (the question the channel puts to viewers) belong to the live comment stream: they
 * load only for a program on air with comments enabled.
 */
val Program.isTopicVisible: Boolean
    get() = isOnAir && !isDisabledComment
