/*
 * Decides whether one version entry forces an update for the given current version.
 */
package jp.co.cyberagent.valencia.ui.app.store

import jp.co.cyberagent.valencia.util.isVersionAtLeast

object VersionChecker {

    @JvmStatic
    fun isForcedUpdate(
        current: String,
        from: String,
        to: String,
        type: String
        ): Boolean {
        // The result is true only when both isVersionAtLeast checks pass and type is exactly
        // "forced". A NumberFormatException gives false.
        return try {
            current.isVersionAtLeast(from) && to.isVersionAtLeast(current) && type.equals("forced")
        } catch (e: NumberFormatException) {
            // nop
            false
        }
    }
}
