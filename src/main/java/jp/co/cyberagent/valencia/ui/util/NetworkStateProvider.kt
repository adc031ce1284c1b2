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
    val networkObservable: BehaviorSubject<Pair<NetworkInfo?, NetworkInfo?>>

    // it does not emit any network state changes by default
    fun createNetworkObservable(): BehaviorSubject<Pair<NetworkInfo?, NetworkInfo?>>
            = BehaviorSubject.create()

    /**
     * Each callback pushes (info1, info2) as a Pair into the stored networkObservable.
     */
    val networkReceiver: ConnectivityChangeReceiver

    fun createNetworkReceiver(): ConnectivityChangeReceiver
            = ConnectivityChangeReceiver { info1, info2 -> networkObservable.onNext(info1 to info2) }

    /**
     * The stored networkReceiver is registered on this context.
     */
    fun Context.registerNetworkReceiver() {
        networkReceiver.register(this)
    }

    fun Context.unregisterNetworkReceiver() {
        networkReceiver.unregister(this)
    }
}
