/*
 * Lifecycle stages listed in callback order, from CREATE through DESTROY.
 */
package jp.co.cyberagent.valencia.util

enum class LifecycleStage {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
