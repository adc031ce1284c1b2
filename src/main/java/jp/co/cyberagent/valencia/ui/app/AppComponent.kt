package jp.co.cyberagent.valencia.ui.app

import jp.co.cyberagent.valencia.ui.app.account.AccountEvents
import jp.co.cyberagent.valencia.ui.app.cheer.CheerSubjects
import jp.co.cyberagent.valencia.ui.app.currency.CurrencySubjects
import jp.co.cyberagent.valencia.ui.app.follow.FollowingDispatcher
import jp.co.cyberagent.valencia.ui.app.sns.SnsSubjects
import jp.co.cyberagent.valencia.ui.app.store.SettingsSubjects

/**
 * Property names do not follow their types; for example, actionStore holds the ErrorNotifier and
 * accountEvents holds the AccountEvents. Go by the type.
 */
interface AppComponent {
    val cheerSubjects: CheerSubjects
    val currencySubjects: CurrencySubjects
    val actionStore: ErrorNotifier
    val followingDispatcher: FollowingDispatcher
    val snsSubjects: SnsSubjects
    val settingsSubjects: SettingsSubjects
    val accountEvents: AccountEvents
}
