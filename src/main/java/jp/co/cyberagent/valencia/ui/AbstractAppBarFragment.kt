package jp.co.cyberagent.valencia.ui

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.view.View

abstract class AbstractAppBarFragment : AbstractFragment() {

    /**
     * Determines whether [appBarLayout] was collapsed or not in [onDestroyView], and is used in [onViewCreated] for
     * setting [appBarLayout] to it.
     */
    private var wasExpanded = true

    /**
     * Returns the [AppBarLayout] that we are working with.
     */
    abstract var appBar: AppBarLayout

    /**
     * Restores without animation, so a recreated view appears already in its previous state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appBar.setExpanded(wasExpanded, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Kept only in the fragment instance and not in the saved state bundle, so it survives
        // view recreation but not process death.
        wasExpanded = isExpanded()
    }

    /**
     * The layout counts as collapsed only when scrolled fully up. With totalScrollRange 200, y
     * -200 gives false, while y -150 still gives true.
     */
    private fun isExpanded() = -appBar.y.toInt() != appBar.totalScrollRange
}
