package jp.co.cyberagent.valencia.ui.util

import android.content.Context
import jp.a.a.d_2
import jp.a.a.a.b_2

/**
 * DiffRecyclerAdapter throws for any binder that is not a subclass of this. A null suffix is
 * written into its key as the text "null".
 */
abstract class DiffRecyclerBinder<V : d_2>(context: Context, viewType: V) : b_2<V>(context, viewType) {

    /**
     * To identify binder correctly, [DiffRecyclerAdapter] builds key based on [f] and this value.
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
