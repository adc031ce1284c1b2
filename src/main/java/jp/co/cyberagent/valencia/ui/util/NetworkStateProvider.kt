package jp.co.cyberagent.valencia.ui.util

import android.content.Context
import android.net.NetworkInfo
import io.reactivex.subjects.BehaviorSubject
import jp.co.cyberagent.valencia.util.receiver.ConnectivityChangeReceiver

/**
 * An interface for providing network state change events.
 */
interface NetworkStateProvider {

    /**
     * An network connectivity state change event occurs in the system(e.g. connect or disconnect).
     */
    // it does not emit any network state changes by default
    fun networkChanges(): BehaviorSubject<Pair<NetworkInfo, NetworkInfo>>
            = BehaviorSubject.create()

    /**
     * Each callback pushes (info1, info2) as a Pair into networkChanges(). Where it goes depends
     * on that override.
     */
    fun networkReceiver(): ConnectivityChangeReceiver
            = ConnectivityChangeReceiver { info1, info2 -> networkChanges().onNext(info1 to info2) }

    /**
     * The receiver comes from networkReceiver() and is registered on this context.
     */
    fun Context.registerReceiver() {
        networkReceiver().register(this)
    }

    fun Context.unregisterReceiver() {
        networkReceiver().unregister(this)
    }
}
