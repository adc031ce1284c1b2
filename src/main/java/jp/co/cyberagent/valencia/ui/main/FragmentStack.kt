package jp.co.cyberagent.valencia.ui.main

import android.os.Build
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewCompat
import android.view.View
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import java.util.LinkedList
import jp.co.cyberagent.valencia.ui.FragmentTag
import jp.co.cyberagent.valencia.ui.util.logReplace

/**
 * The stack's first element is the top. Back navigation polls from the front, and new tags are
 * added at the front.
 */
class FragmentStack(private val fragmentManager: FragmentManager, private val containerId: Int) {
    private val tagChanges = BehaviorProcessor.create<FragmentTag>().toSerialized()
    private val tagStack = LinkedList<FragmentTag>()

    val topFragmentTagProcessor: FlowableProcessor<FragmentTag>
        get() = tagChanges

    fun replace(fragment: Fragment, tag: FragmentTag, view: View? = null, enterAnim: Int? = null, exitAnim: Int? = null) {
        // removes the fragments at the top of the stack that have the same tab ID
        if (tagStack.size > 0 && tagStack.first().tabId == tag.tabId) {
            // takeWhile returns a copy, so removing from tagStack inside the loop is allowed. It
            // only drops the run of leading entries with this tab ID.
            for (removeTag in tagStack.takeWhile { it.tabId == tag.tabId }) {
                tagStack.remove(removeTag)
            }
        }

        // remember the first root fragment and, if there are several, drop its last occurrence from the stack
        var oldRootFragment: FragmentTag? = null
        if (tag.isRootFragment) {
            var rootFragments = tagStack.filter { tag -> tag.isRootFragment }

            if(rootFragments.isNotEmpty()) {
                oldRootFragment = rootFragments.first()
            }

            if (rootFragments.size > 1) {
                // The reversed view makes remove() drop the last occurrence of the first root tag
                // instead of the first one.
                tagStack.asReversed().remove(oldRootFragment)
            }
        }

        // move that tab ID to top of stack
        val tabFragmentTags = tagStack.filter { tagTest -> tagTest.tabId == tag.tabId }
        tagStack.removeAll(tabFragmentTags)
        // Re-adding in reverse keeps the tab's original order. With tab A, [A1, B, A2] becomes
        // [A1, A2, B].
        for (tabFragmentTag in tabFragmentTags.reversed()) {
            tagStack.addFirst(tabFragmentTag)
        }

        // add root fragment to end of stack
        if (oldRootFragment != null) {
            tagStack.addLast(oldRootFragment)
        }

        // if we have more than one tab fragment then this is not the first time we visit this tag.
        // use the first instance in stack instead.
        val tagToShow = if (tabFragmentTags.size > 1) {
            tabFragmentTags.first()
        } else {
            tag
        }

        fragmentManager.findFragmentByTag(tagToShow.toKey()).also { oldFragment ->
            val tagFragment = oldFragment ?: fragment
            // Only a tag that is not already in the stack gets pushed and added to the back stack.
            commitTransaction(tagFragment, tagToShow, !tagStack.contains(tagToShow), view, enterAnim, exitAnim)
        }
    }

    fun push(fragment: Fragment, tag: FragmentTag, addToStack: Boolean, view: View?, enterAnim: Int?, exitAnim: Int?) {
        val newTagKey = tag.toKey()

        // Only show if not already visible
        val currTopKey = tagStack.peekFirst()?.toKey()

        // Keys are compared, so a different FragmentTag instance with the same key is still
        // treated as already visible.
        if (newTagKey != currTopKey) {
            commitTransaction(fragment, tag, addToStack, view, enterAnim, exitAnim)
        }
    }

    private fun commitTransaction(fragment: Fragment, tag: FragmentTag, addToStack: Boolean, view: View?, enterAnim: Int?, exitAnim: Int?) {
        if (fragmentManager.isStateSaved) return

        val fragmentTransaction = fragmentManager.beginTransaction().apply {
            if (enterAnim != null || exitAnim != null) {
                // 0 means no animation for the missing side.
                setCustomAnimations(enterAnim ?: 0, exitAnim ?: 0)
            }

            val transitionName = view?.let { ViewCompat.getTransitionName(it) }
            // Shared element transitions need API 21 or later.
            if (transitionName != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
                addSharedElement(view, transitionName)
            }

            setReorderingAllowed(true)
            replace(containerId, fragment, tag.toKey())
        }

        // don't put the navigation to calling fragment (current top) on the back stack unless it's a new entry
        if (addToStack) {
            // tagStack and the back stack only change together, so their entries stay in step.
            tagStack.addFirst(tag)
            fragmentTransaction.addToBackStack(tag.toKey())
        }

        logReplace(fragment)
        fragmentTransaction.commit()

        tagChanges.onNext(tag)
    }

    fun popBackStack(): Boolean {
        if(fragmentManager.isStateSaved) return false

        var navigatedToPrevious = false

        // Drops the entry being left. true is returned only if another entry remains to show.
        tagStack.pollFirst()

        val tagKey = tagStack.peekFirst()?.toKey()

        if(tagKey != null) {
            val fragmentTransaction = fragmentManager.beginTransaction()

            fragmentManager.findFragmentByTag(tagKey)?.also {
                fragmentTransaction.replace(containerId, it, tagKey)
                // Emits only when a fragment with that key still exists.
                tagChanges.onNext(tagStack.first())
            }

            fragmentTransaction.commit()

            navigatedToPrevious = true

            if(tagStack.first.isRootFragment) {
                // When the top two entries are the same root, the one just shown is dropped, so the
                // next back skips the duplicate root.
                if(tagStack.size >= 2 && tagStack[1] == tagStack.first) {
                    tagStack.removeFirst()
                }
            }
        }

        return navigatedToPrevious
    }

    companion object
}
