/*
 * Feed row presenter whose lifecycle type parameter is fixed to FeedItemType.
 */
package jp.co.cyberagent.valencia.ui.discover.binder

import android.content.Context
import jp.rx.lifecycle.LifecyclePresenter

abstract class BaseFeedBinder(context: Context, viewType: FeedItemType) :
    LifecyclePresenter<FeedItemType>(context, viewType)
