package jp.co.cyberagent.valencia.ui.util

import android.content.Context
import jp.satorufujiwara.binder.ViewType
import jp.satorufujiwara.binder.recycler.RecyclerBinder

/**
 * DiffRecyclerAdapter throws for any binder that is not a subclass of this. A null suffix is
 * written into its key as the text "null".
 */
abstract class DiffRecyclerBinder<V : ViewType>(context: Context, viewType: V) : RecyclerBinder<V>(context, viewType) {

    /**
     * To identify binder correctly, [DiffRecyclerAdapter] builds key based on [getViewType] and this value.
     *
     * @return defined value to identify binder in section
     */
    open fun getSuffix(): Any? = null

    /**
     * Extra data handed to the notifier together with the key.
     *
     * @return defined value for the notifier.
     */
    open fun getExtra(): Any? = null
}
