package jp.co.cyberagent.valencia.ui.main.injection

import jp.co.cyberagent.valencia.data.api.PlasmaClient
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl

/**
 * Hands out the component's scoped instances, the same ones that injection supplies.
 */
interface MainDependencies {
    val eventComponent: MainActionsImpl
    val searchComponent: MainOutputsImpl
    val apiComponent: PlasmaClient
}
