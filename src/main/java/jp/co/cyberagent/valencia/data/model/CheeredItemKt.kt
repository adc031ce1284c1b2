/*
 * Turns lists of cheered items into display text for a completed cheer and for a history entry,
 * sorting by coin cost so the priciest item comes first.
 */
package jp.co.cyberagent.valencia.data.model

import android.content.Context
import java.text.NumberFormat
import jp.co.cyberagent.valencia.R
/**
 * first() throws on an empty list; with several items the multi-item string is chosen, still
 * naming only the top item.
 */
fun List<CheeredItem>.toCheerCompleteText(context: Context): String =
        this.sortedByDescending { it.item.coin }
                .first()
                .let {
                    if (size > 1) {
                        context.getString(
                                R.string.cheer_complete_with_multi_items, it.item.name, it.amount)
                    } else {
                        context.getString(
                                R.string.cheer_complete, it.item.name, it.amount)
                    }
                }

fun List<CheeredItem>.toCheerHistoryText(context: Context, userName: String, point: Int): String {
    val items = this.sortedByDescending { it.item.coin }
            .takeIf { it.isNotEmpty() }
            ?.joinToString("") {
                context.getString(
                        R.string.project_cheer_item, it.item.name, it.amount)
            }

    // An empty list gives null items, so the point total is shown instead, grouped by locale, e.g.
    // 12,345.
    return if (items != null) {
        context.getString(R.string.project_cheer_history, userName, items)
    } else {
        context.getString(R.string.project_cheer_history_without_item,
                userName, NumberFormat.getNumberInstance().format(point))
    }
}
