/*
 * Combines display padding with the current keyboard height in one value.
 */
package jp.co.cyberagent.valencia.data.model

import jp.co.cyberagent.valencia.util.DisplayPadding

data class WindowInsets(
        val displayPadding: DisplayPadding,
        val keyboardHeight: Int
)
