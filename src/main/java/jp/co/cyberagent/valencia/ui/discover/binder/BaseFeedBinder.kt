package jp.co.cyberagent.valencia.ui.discover.binder

import android.content.Context
import jp.rx.lifecycle.b_2

/**
 * Base for the feed binders, each tied to one FeedItemType view type.
 */
abstract class BaseFeedBinder(context: Context, viewType: FeedItemType) :
    b_2<FeedItemType>(context, viewType)
