package jp.co.cyberagent.valencia.ui

import jp.co.cyberagent.valencia.FeatureMainApp

abstract class AbstractFragment : RxFragment() {

    override fun onDestroy() {
        // With no activity attached, neither watch nor super.onDestroy is reached.
        val activity = activity ?: return
        FeatureMainApp
            .refWatcherFrom(activity)
            .watch(this)
        super.onDestroy()
    }

    abstract fun getScreenName(): String?
}
