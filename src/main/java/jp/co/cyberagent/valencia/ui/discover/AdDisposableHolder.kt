package jp.co.cyberagent.valencia.ui.discover

import io.reactivex.b.a_2
import io.reactivex.b.b_2
import jp.co.cyberagent.valencia.data.model.AdContent
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding
import jp.co.cyberagent.valencia.ui.discover.presenter.FeedController

class AdDisposableHolder {

  /**
   * Keyed by ad content, so adding a repeated key replaces the earlier disposable in the map.
   */
  private val adDisposables = hashMapOf<AdContent, b_2>()
  private val disposables = a_2()
  lateinit var appRouter: PlayerBinding
  lateinit var navigator: FeedController
}
