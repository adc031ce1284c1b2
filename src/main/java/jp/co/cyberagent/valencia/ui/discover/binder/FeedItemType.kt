/*
 * Enumerates the feed row kinds; each kind reports its ordinal as its view type id.
 */
package jp.co.cyberagent.valencia.ui.discover.binder

import jp.satorufujiwara.binder.ViewType

enum class FeedItemType : ViewType {
    FOLLOW_ITEM,
    FEED_PICKUP_BANNER,
    FEED_AD_PORTRAIT,
    FEED_AD_LANDSCAPE,
    FEED_PROGRAM_PORTRAIT,
    FEED_PROGRAM_LANDSCAPE,
    LABEL,
    SPACER,
    ;

    /**
     * Reordering or inserting constants shifts every later id.
     */
    override fun viewType(): Int {
        return this.ordinal
    }
}
