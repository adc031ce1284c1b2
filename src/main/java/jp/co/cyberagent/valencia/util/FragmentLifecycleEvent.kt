/*
 * Fragment lifecycle callbacks, listed in the order a fragment passes through them.
 */
package jp.co.cyberagent.valencia.util

enum class FragmentLifecycleEvent {
    ATTACH,
    CREATE, CREATE_VIEW, START, RESUME, PAUSE, STOP, DESTROY_VIEW, DESTROY,
    DETACH
}
