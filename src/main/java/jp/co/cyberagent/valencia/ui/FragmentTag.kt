/*
 * Identifies a fragment within a tab. toKey joins only the tab id and the tag, so 2 and "home"
 * give "2,home" and the two flags play no part in the key.
 */
package jp.co.cyberagent.valencia.ui

data class FragmentTag(
        val tabId: Int,
        val tag: String,
        val isRootFragment: Boolean = false,
        val isBottomRoot: Boolean = false
) {
    fun toKey() = "$tabId,$tag"
}
