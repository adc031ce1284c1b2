package jp.co.cyberagent.valencia.ui.discover.binder

import jp.a.a.d_2

enum class FeedItemType : d_2 {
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
     * Returns the ordinal, so reordering or inserting entries changes the value of every entry
     * after that point.
     */
    override fun a(): Int {
        return this.ordinal
    }
}
