/*
 * Groups the subjects, dispatchers and error notifier that other app classes reach through one
 * component instead of holding each directly. ActionDispatcher reads only actionStore from it,
 * both to post errors and to return the error subject that observers subscribe to.
 */
package jp.co.cyberagent.valencia.ui.app

import jp.co.cyberagent.valencia.ui.app.account.AccountEvents
import jp.co.cyberagent.valencia.ui.app.cheer.CheerSubjects
import jp.co.cyberagent.valencia.ui.app.currency.CurrencySubjects
import jp.co.cyberagent.valencia.ui.app.follow.FollowingDispatcher
import jp.co.cyberagent.valencia.ui.app.sns.SnsSubjects
import jp.co.cyberagent.valencia.ui.app.store.SettingsSubjects

/**
 * actionStore holds the ErrorNotifier; its name does not follow its type.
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
