package jp.co.cyberagent.valencia.ui

import jp.co.cyberagent.valencia.FeatureMainApp

abstract class AbstractFragment : RxFragment() {

    override fun onDestroy() {
        // With no activity attached, watch is skipped but super.onDestroy still runs.
        val activity = activity ?: return super.onDestroy()
        FeatureMainApp
            .refWatcherFrom(activity)
            .watch(this)
        super.onDestroy()
    }

    abstract fun getScreenName(): String?
}
