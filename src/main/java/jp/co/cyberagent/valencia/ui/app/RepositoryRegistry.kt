/*
 * Builds one instance of each app-wide component when the registry is constructed and hands them
 * out through the AppComponent properties. Each getter returns its stored field, so callers
 * reading a property twice get the same object for as long as this registry lives.
 */
package jp.co.cyberagent.valencia.ui.app

import jp.co.cyberagent.valencia.ui.app.account.AccountEvents
import jp.co.cyberagent.valencia.ui.app.cheer.CheerSubjects
import jp.co.cyberagent.valencia.ui.app.currency.CurrencySubjects
import jp.co.cyberagent.valencia.ui.app.follow.FollowingDispatcher
import jp.co.cyberagent.valencia.ui.app.sns.SnsSubjects
import jp.co.cyberagent.valencia.ui.app.store.SettingsSubjects

class RepositoryRegistry() : AppComponent {

    /**
     * 各 component を保持します。<br />
     */
    private val cheerSubjectsInstance = CheerSubjects()
    private val currencySubjectsInstance = CurrencySubjects()
    /**
     * Published through the actionStore property, not under a property of its own name.
     */
    private val errorNotifier = ErrorNotifier()
    private val followingDispatcherInstance = FollowingDispatcher()
    private val snsSubjectsInstance = SnsSubjects()
    private val settingsSubjectsInstance = SettingsSubjects()
    private val accountEventsInstance = AccountEvents()

    /**
     * Getters only read fields set at construction, so nothing is created lazily or replaced
     * later.
     */
    override val cheerSubjects get() = cheerSubjectsInstance
    override val currencySubjects get() = currencySubjectsInstance
    override val actionStore get() = errorNotifier
    override val followingDispatcher get() = followingDispatcherInstance
    override val snsSubjects get() = snsSubjectsInstance
    override val settingsSubjects get() = settingsSubjectsInstance
    override val accountEvents get() = accountEventsInstance
}
