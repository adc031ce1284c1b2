/*
 * Holds one subscription per ad content, a composite of further subscriptions, and two
 * late-assigned references to a player binding and a feed controller.
 */
package jp.co.cyberagent.valencia.ui.discover

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import jp.co.cyberagent.valencia.data.model.AdContent
import jp.co.cyberagent.valencia.ui.app.playerpresenter.PlayerBinding
import jp.co.cyberagent.valencia.ui.discover.presenter.FeedController

class AdDisposableHolder {

  private val adDisposables = hashMapOf<AdContent, Disposable>()
  private val disposables = CompositeDisposable()
  /**
   * Both lateinit fields throw if read before assignment.
   */
  lateinit var appRouter: PlayerBinding
  lateinit var navigator: FeedController
}
