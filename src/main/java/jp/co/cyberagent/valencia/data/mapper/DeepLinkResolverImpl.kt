/*
 * Converts a URL into a Single<DeepLink>, mostly pairing the main activity's launch intent with a
 * fragment to show. mapToDeepLink tries resolveAppLink for the app's custom schemes, then
 * resolveWebLink for https site links; each walks an ordered list of regular expressions and
 * returns on the first match, or null if none match. Only when both give null does the fallback
 * try the user, contact, channel-programs and program patterns, which build their result from the
 * channel or program repository. The patterns here are compiled anew on every call and no state is
 * kept. If nothing matches and toOthersDeepLink gives null, the Single fails with an
 * IllegalArgumentException.
 */
package jp.co.cyberagent.valencia.data.mapper

import android.content.Context

import java.util.regex.Matcher
import java.util.regex.Pattern

import timber.log.Timber
import io.reactivex.Single
import jp.co.cyberagent.valencia.ui.category.CategoryFragment
import jp.co.cyberagent.valencia.ui.channel.ChannelContactFragment
import jp.co.cyberagent.valencia.ui.channel.ChannelContentFragment
import jp.co.cyberagent.valencia.ui.channel.ChannelFragment
import jp.co.cyberagent.valencia.ui.discover.DiscoverFragment
import jp.co.cyberagent.valencia.ui.event.EventFragment
import jp.co.cyberagent.valencia.ui.follow.FollowFragment
import jp.co.cyberagent.valencia.ui.home.HomeFragment
import jp.co.cyberagent.valencia.ui.main.MainActivity
import jp.co.cyberagent.valencia.ui.message.MessageFragment
import jp.co.cyberagent.valencia.ui.project.ProjectFragment
import jp.co.cyberagent.valencia.ui.ranking.RankingDetailFragment
import jp.co.cyberagent.valencia.ui.ranking.RankingFragment
import jp.co.cyberagent.valencia.ui.search.SearchFragment
import jp.co.cyberagent.valencia.ui.search.SearchTagFragment
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLink
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkCategory
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkChannel
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkEvent
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkIntent
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkMessage
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkNormal
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkOthers
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkProgram
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkProject
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkRankingDetail
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkSearch
import jp.co.cyberagent.valencia.ui.util.deeplink.DeepLinkTag

/**
 * Holds only the two repositories, which mapToDeepLink's fallback uses to load a channel or
 * program; the two resolve methods use neither.
 */
class DeepLinkResolverImpl(private val channelRepository: ChannelRepository, private val programRepository: ProgramRepository) : DeepLinkResolver {

    /**
     * 指定されたURLをアプリ内に起動するDeepLink（アプリ内一括でIntentを解決させるためのもの）に変換します
     */
    fun resolveAppLink(context: Context, url: String, referrerUrl: String?): DeepLinkIntent? {
        val appScheme = "(freshlive|amebafresh|abematvfresh)"
        val appPattern = Pattern.compile("^$appScheme://($|\\?.*|#.*)")
        if (appPattern.matcher(url).find()) {
            return DeepLinkNormal(MainActivity.launcher.createIntent(context),
                    HomeFragment.newInstance())
        }

        val foxPattern = Pattern.compile("^$appScheme://fox($|\\?.*|#.*)")
        if (foxPattern.matcher(url).find()) {
            return DeepLinkNormal(MainActivity.launcher.createIntent(context),
                    HomeFragment.newInstance())
        }

        val categoryPattern = Pattern.compile("^$appScheme://categories/([^/\\?#]*)($|\\?.*|#.*)")
        val categoryMatcher = categoryPattern.matcher(url)
        if (categoryMatcher.find()) {
            val slug = categoryMatcher.group(2).decodeUrl()
            return DeepLinkCategory(MainActivity.launcher.createIntent(context),
                    CategoryFragment.newInstance(slug),
                    slug)
        }

        val channelPattern = Pattern.compile("^$appScheme://channel/([^/\\?#]*)($|\\?.*|#.*)")
        val channelMatcher = channelPattern.matcher(url)
        if (channelMatcher.find()) {
            val channelId = channelMatcher.group(2).decodeUrl()
            return DeepLinkChannel(MainActivity.launcher.createIntent(context),
                    ChannelFragment.newInstance(channelId),
                    channelId)
        }

        val rankingWithListPattern = Pattern.compile("^$appScheme://ranking/(\\d+)/(([^/\\?#]*)($|\\?.*|#.*))")
        val rankingWithListMatcher = rankingWithListPattern.matcher(url)
        if (rankingWithListMatcher.find()) {
            val rankingId = rankingWithListMatcher.group(2).decodeUrl()
            return DeepLinkRankingDetail(MainActivity.launcher.createIntent(context),
                    RankingDetailFragment.newInstance(rankingId, rankingWithListMatcher.group(3).decodeUrl()),
                    rankingId)
        }

        val rankingPattern = Pattern.compile("^$appScheme://ranking/(\\d+)")
        val rankingMatcher = rankingPattern.matcher(url)
        if (rankingMatcher.find()) {
            val rankingId = rankingMatcher.group(2).decodeUrl()
            return DeepLinkRankingDetail(MainActivity.launcher.createIntent(context),
                    RankingDetailFragment.newInstance(rankingId),
                    rankingId)
        }

        val rankingTopPattern = Pattern.compile("^$appScheme://ranking($|[^/\\?#]*)")
        val rankingTopMatcher = rankingTopPattern.matcher(url)
        if (rankingTopMatcher.find()) {
            return DeepLinkNormal(MainActivity.launcher.createIntent(context),
                    RankingFragment.newInstance())
        }

        // The four search forms below all produce the same DeepLinkSearch carrying only the query;
        // whether it came from channels, programs or upcoming is not passed on.
        val channelSearchPattern = Pattern.compile("^$appScheme://search/channels/([^/\\?#]*)($|\\?.*|#.*)")
        val channelSearchMatcher = channelSearchPattern.matcher(url)
        if (channelSearchMatcher.find()) {
            val query = channelSearchMatcher.group(2).decodeUrl()
            return DeepLinkSearch(MainActivity.launcher.createIntent(context),
                    SearchFragment.newInstanceWithQuery(query),
                    query)
        }

        val programsSearchPattern = Pattern.compile("^$appScheme://search/programs/([^/\\?#]*)($|\\?.*|#.*)")
        val programsSearchMatcher = programsSearchPattern.matcher(url)
        if (programsSearchMatcher.find()) {
            val query = programsSearchMatcher.group(2).decodeUrl()
            return DeepLinkSearch(MainActivity.launcher.createIntent(context),
                    SearchFragment.newInstanceWithQuery(query),
                    query)
        }

        val upcomingTagSearchPattern = Pattern.compile("^$appScheme://search/upcoming/([^/\\?#]*)($|\\?.*|#.*)")
        val upComingSearchMatcher = upcomingTagSearchPattern.matcher(url)
        if (upComingSearchMatcher.find()) {
            val query = upComingSearchMatcher.group(2).decodeUrl()
            return DeepLinkSearch(MainActivity.launcher.createIntent(context),
                    SearchFragment.newInstanceWithQuery(query),
                    query)
        }

        val searchWithQueryPattern = Pattern.compile("^$appScheme://search/([^/\\?#]*)($|\\?.*|#.*)")
        val searchWithQueryMatcher = searchWithQueryPattern.matcher(url)
        if (searchWithQueryMatcher.find()) {
            val query = searchWithQueryMatcher.group(2).decodeUrl()
            return DeepLinkSearch(MainActivity.launcher.createIntent(context),
                    SearchFragment.newInstanceWithQuery(query),
                    query)
        }

        val searchPattern = Pattern.compile("^$appScheme://search$")
        val searchMatcher = searchPattern.matcher(url)
        if (searchMatcher.find()) {
            return DeepLinkNormal(MainActivity.launcher.createIntent(context),
                    DiscoverFragment.newInstance())
        }

        val projectPattern = Pattern.compile("^$appScheme://projects/(\\w+)")
        val projectMatcher = projectPattern.matcher(url)
        if (projectMatcher.find()) {
            val query = projectMatcher.group(2).decodeUrl()
            return DeepLinkProject(MainActivity.launcher.createIntent(context),
                    ProjectFragment.newInstance(query),
                    query)
        }

        val tagPattern = Pattern.compile("^$appScheme://tags/([^/\\?#]*)($|\\?.*|#.*)")
        val tagMatcher = tagPattern.matcher(url)
        if (tagMatcher.find()) {
            val query = tagMatcher.group(2).decodeUrl()
            return DeepLinkTag(MainActivity.launcher.createIntent(context),
                    SearchTagFragment.factory.create(query),
                    query)
        }

        val followPattern = Pattern.compile("^$appScheme://follow$")
        if (followPattern.matcher(url).find()) {
            return DeepLinkNormal(MainActivity.launcher.createIntent(context),
                    FollowFragment.newInstance())
        }

        // Reached only for channel URLs with /programs after the id; the id goes straight to
        // createForChannelId with no repository lookup, unlike the https form handled in
        // mapToDeepLink.
        val channelContentPattern = Pattern.compile("^$appScheme://channel/([^/\\?#]*)/programs")
        val channelContentMatcher = channelContentPattern.matcher(url)
        if (channelContentMatcher.find()) {
            val slug = channelContentMatcher.group(2).decodeUrl()
            return DeepLinkChannel(MainActivity.launcher.createIntent(context),
                    ChannelContentFragment.factory.createForChannelId(slug),
                    slug)
        }

        val messagePattern = Pattern.compile("^$appScheme://message/(\\d+)")
        val messageMatcher = messagePattern.matcher(url)
        if (messageMatcher.find()) {
            val query = messageMatcher.group(2).decodeUrl()
            return DeepLinkMessage(MainActivity.launcher.createIntent(context),
                    MessageFragment.newInstance(messageId = query),
                    query)
        }

        // Unlike the https event pattern, this one has no end anchor, so any text after the \w+ id
        // is ignored.
        val eventPattern = Pattern.compile("^$appScheme://events/(\\w+)")
        val eventMatcher = eventPattern.matcher(url)
        if (eventMatcher.find()) {
            val query = eventMatcher.group(2).decodeUrl()
            return DeepLinkEvent(MainActivity.launcher.createIntent(context),
                    EventFragment.factory.newInstance(query),
                    query)
        }

        // The channels list gives a DeepLinkOthers holding just the main activity intent, with no
        // fragment.
        val channelsPattern = Pattern.compile("^$appScheme://channels($|\\?.*|#.*)")
        if (channelsPattern.matcher(url).find()) {
            return DeepLinkOthers(MainActivity.launcher.createIntent(context))
        }

        // Null, not an error, tells mapToDeepLink to try resolveWebLink next.
        return null
    }

    /**
     * 指定されたURLをWebとして扱わずアプリ画面遷移に変換します
     */
    fun resolveWebLink(context: Context, url: String): DeepLinkIntent? {
        // Web patterns have no scheme group, so path captures start at group(1). Login, follow,
        // signup, account and profile pages all open the home screen.
        val loginPattern = Pattern.compile("^https://freshlive.tv/login($|\\?.*|#.*)")
        if (loginPattern.matcher(url).find()) {
            return DeepLinkNormal(MainActivity.launcher.createIntent(context),
                    HomeFragment.newInstance())
        }

        // Help, policy and embed pages are not mapped to a fragment; the URL is handed to
        // toViewIntent instead of the main activity intent.
        val helpPattern = Pattern.compile("^https://freshlive.tv/help($|\\?.*|#.*)")
        if (helpPattern.matcher(url).find()) {
            return DeepLinkOthers(toViewIntent(url))
        }

        val policyPattern = Pattern.compile("^https://freshlive.tv/policy($|\\?.*|#.*)")
        if (policyPattern.matcher(url).find()) {
            return DeepLinkOthers(toViewIntent(url))
        }

        val followPattern = Pattern.compile("^https://freshlive.tv/follow($|\\?.*|#.*)")
        if (followPattern.matcher(url).find()) {
            return DeepLinkNormal(MainActivity.launcher.createIntent(context),
                    HomeFragment.newInstance())
        }

        // Exact followings page only; deeper paths under it are caught later by the prefix
        // pattern.
        val followingsPattern = Pattern.compile("^https://freshlive.tv/account/followings($|\\?.*|#.*)")
        if (followingsPattern.matcher(url).find()) {
            return DeepLinkNormal(MainActivity.launcher.createIntent(context),
                    FollowFragment.newInstance())
        }

        val signupPattern = Pattern.compile("^https://freshlive.tv/signup($|\\?.*|#.*)")
        if (signupPattern.matcher(url).find()) {
            return DeepLinkNormal(MainActivity.launcher.createIntent(context),
                    HomeFragment.newInstance())
        }

        // Matches only when nothing but a query or fragment follows account, so account/profile
        // passes through to the next pattern.
        val accountPattern = Pattern.compile("^https://freshlive.tv/account($|\\?.*|#.*)")
        if (accountPattern.matcher(url).find()) {
            return DeepLinkNormal(MainActivity.launcher.createIntent(context),
                    HomeFragment.newInstance())
        }

        val profilePattern = Pattern.compile("^https://freshlive.tv/account/profile($|\\?.*|#.*)")
        if (profilePattern.matcher(url).find()) {
            return DeepLinkNormal(MainActivity.launcher.createIntent(context),
                    HomeFragment.newInstance())
        }

        val embedPattern = Pattern.compile("^https://freshlive.tv/embed/($|\\?.*|#.*)")
        if (embedPattern.matcher(url).find()) {
            return DeepLinkOthers(toViewIntent(url))
        }

        val rootPattern = Pattern.compile("^https://freshlive.tv/?($|\\?.*|#.*)")
        if (rootPattern.matcher(url).find()) {
            return DeepLinkNormal(MainActivity.launcher.createIntent(context),
                    HomeFragment.newInstance())
        }

        val channelSearchPattern = Pattern.compile("^https://freshlive.tv/search/channels/([^/\\?#]*)($|\\?.*|#.*)")
        val channelSearchMatcher = channelSearchPattern.matcher(url)
        if (channelSearchMatcher.find()) {
            val query = channelSearchMatcher.group(1).decodeUrl()
            return DeepLinkSearch(MainActivity.launcher.createIntent(context),
                    SearchFragment.newInstanceWithQuery(query),
                    query)
        }

        val programsSearchPattern = Pattern.compile("^https://freshlive.tv/search/programs/([^/\\?#]*)($|\\?.*|#.*)")
        val programsSearchMatcher = programsSearchPattern.matcher(url)
        if (programsSearchMatcher.find()) {
            val query = programsSearchMatcher.group(1).decodeUrl()
            return DeepLinkSearch(MainActivity.launcher.createIntent(context),
                    SearchFragment.newInstanceWithQuery(query),
                    query)
        }

        val upcomingTagSearchPattern = Pattern.compile("^https://freshlive.tv/search/upcomings/([^/\\?#]*)($|\\?.*|#.*)")
        val upComingSearchMatcher = upcomingTagSearchPattern.matcher(url)
        if (upComingSearchMatcher.find()) {
            val query = upComingSearchMatcher.group(1).decodeUrl()
            return DeepLinkSearch(MainActivity.launcher.createIntent(context),
                    SearchFragment.newInstanceWithQuery(query),
                    query)
        }

        val searchWithQueryPattern = Pattern.compile("^https://freshlive.tv/search/([^/\\?#]*)($|\\?.*|#.*)")
        val searchWithQueryMatcher = searchWithQueryPattern.matcher(url)
        if (searchWithQueryMatcher.find()) {
            val query = searchWithQueryMatcher.group(1).decodeUrl()
            return DeepLinkSearch(MainActivity.launcher.createIntent(context),
                    SearchFragment.newInstanceWithQuery(query),
                    query)
        }

        // No end anchor: only the leading \w characters of the id are used.
        val projectPattern = Pattern.compile("^https://freshlive.tv/projects/(\\w+)")
        val projectMatcher = projectPattern.matcher(url)
        if (projectMatcher.find()) {
            val query = projectMatcher.group(1).decodeUrl()
            return DeepLinkProject(MainActivity.launcher.createIntent(context),
                    ProjectFragment.newInstance(query),
                    query)

        }

        val tagPattern = Pattern.compile("^https://freshlive.tv/tags/([^/\\?#]*)($|\\?.*|#.*)")
        val tagMatcher = tagPattern.matcher(url)
        if (tagMatcher.find()) {
            val query = tagMatcher.group(1).decodeUrl()
            return DeepLinkTag(MainActivity.launcher.createIntent(context),
                    SearchTagFragment.factory.create(query),
                    query)
        }

        // As with the app form, group(2) spans everything after the id's slash, query and fragment
        // included, and this check must precede the unanchored ranking/(\d+) pattern.
        val rankingWithListPattern = Pattern.compile("^https://freshlive.tv/ranking/(\\d+)/(([^/\\?#]*)($|\\?.*|#.*))")
        val rankingWithListMatcher = rankingWithListPattern.matcher(url)
        if (rankingWithListMatcher.find()) {
            val rankingId = rankingWithListMatcher.group(1).decodeUrl()
            return DeepLinkRankingDetail(MainActivity.launcher.createIntent(context),
                    RankingDetailFragment.newInstance(rankingId, rankingWithListMatcher.group(2).decodeUrl()),
                    rankingId)
        }

        val rankingPattern = Pattern.compile("^https://freshlive.tv/ranking/(\\d+)")
        val rankingMatcher = rankingPattern.matcher(url)
        if (rankingMatcher.find()) {
            val rankingId = rankingMatcher.group(1).decodeUrl()
            return DeepLinkRankingDetail(MainActivity.launcher.createIntent(context),
                    RankingDetailFragment.newInstance(rankingId),
                    rankingId)
        }

        // Catches any remaining URL starting with /ranking, including non-numeric paths like
        // /ranking/abc.
        val rankingTopPattern = Pattern.compile("^https://freshlive.tv/ranking($|[^/\\?#]*)")
        val rankingTopMatcher = rankingTopPattern.matcher(url)
        if (rankingTopMatcher.find()) {
            return DeepLinkNormal(MainActivity.launcher.createIntent(context),
                    RankingFragment.newInstance())
        }

        // The exact followings page was handled earlier, so this gets only deeper paths such as
        // account/followings/list.
        val followingsPrefixPattern = Pattern.compile("^https://freshlive.tv/account/followings")
        if (followingsPrefixPattern.matcher(url).find()) {
            return DeepLinkNormal(MainActivity.launcher.createIntent(context),
                    FollowFragment.newInstance())
        }

        // Here the id must be followed by end, query or fragment, so events/abc/x does not match
        // and falls through.
        val eventPattern = Pattern.compile("^https://freshlive.tv/events/(\\w+)($|\\?.*|#.*)")
        val eventMatcher = eventPattern.matcher(url)
        if (eventMatcher.find()) {
            val eventId = eventMatcher.group(1).decodeUrl()
            return DeepLinkEvent(MainActivity.launcher.createIntent(context),
                    EventFragment.factory.newInstance(eventId),
                    eventId)
        }

        // Accepts channels, channels/ and channels/ followed by digits, each giving DeepLinkOthers
        // with the main activity intent.
        val channelPattern = Pattern.compile("^https://freshlive.tv/channels(/[0-9]*)?($|\\?.*|#.*)")
        if (channelPattern.matcher(url).find()) {
            return DeepLinkOthers(MainActivity.launcher.createIntent(context))
        }

        // Null sends mapToDeepLink on to its repository-backed fallback.
        return null
    }

    /**
     * The elvis chain tries the two resolvers in order and runs the fallback lambda, invoked at
     * once with (), only when both give null. Resolved intents are wrapped in callables so
     * Single.fromCallable emits the already built value on subscription.
     */
    override fun mapToDeepLink(context: Context, url: String, referrerUrl: String?): Single<DeepLink> =
            resolveAppLink(context, url, referrerUrl)?.let { intent ->
                Single.fromCallable(DeepLinkIntentCallable(intent))
            } ?: resolveWebLink(context, url)?.let { intent ->
                Single.fromCallable(WebLinkIntentCallable(intent))
            } ?: {
                val userPageMatcher = matchUserPage(url)
                if (userPageMatcher.find()) {
                    channelRepository.fetchChannel(userPageMatcher.group(1).decodeUrl()).map<DeepLink> { channel ->
                        DeepLinkChannel(MainActivity.launcher.createIntent(context),
                                ChannelFragment.newInstance(channel),
                                channel.id)
                    }
                } else {
                    val contactMatcher = matchContactPage(url)
                    if (contactMatcher.find()) {
                        channelRepository.fetchChannel(contactMatcher.group(1).decodeUrl()).map<DeepLink> { channel ->
                            DeepLinkChannel(MainActivity.launcher.createIntent(context),
                                    ChannelContactFragment.newInstance(channel),
                                    channel.id)
                        }
                    } else {
                        // Unlike the app link form, the channel is loaded first and the fragment
                        // is built from the channel object.
                        val channelProgramsMatcher = matchChannelPrograms(url)
                        if (channelProgramsMatcher.find()) {
                            channelRepository.fetchChannel(channelProgramsMatcher.group(1).decodeUrl()).map<DeepLink> { channel ->
                                DeepLinkChannel(MainActivity.launcher.createIntent(context),
                                        ChannelContentFragment.factory.createForChannel(channel),
                                        channel.id)
                            }
                        } else {
                            // group(2) is passed to getProgram as is, without decodeUrl.
                            val programPageMatcher = matchWebUrl(url)
                            if (programPageMatcher.find()) {
                                programRepository.getProgram(programPageMatcher.group(2)).map<DeepLink> {
                                    DeepLinkProgram(MainActivity.launcher.createIntent(context),
                                            it)
                                }
                            } else {
                                // group(3) goes through extractAccessToken, and the same token is
                                // given both to getProgram and to ProgramDeepLinkMapper, which
                                // stores it on the loaded program.
                                val programsTokenMatcher = matchProgramUrl(url)
                                if (programsTokenMatcher.find()) {
                                    val accessToken = programsTokenMatcher.group(3).extractAccessToken()
                                    programRepository.getProgram(programsTokenMatcher.group(2), accessToken).map<DeepLink>(ProgramDeepLinkMapper(accessToken, this, context))
                                } else {
                                    // Last resort: a non-null result from toOthersDeepLink is
                                    // emitted as is, otherwise the chain ends in an error Single.
                                    toOthersDeepLink(url)?.let { others ->
                                        Single.fromCallable(DeepLinkOthersCallable(others))
                                    } ?: let {
                                        // The exception is built, and passed to Single.error, while the
                                        // mapping runs, before any subscription. Subscribers
                                        // receive it as the error, with the full URL in its
                                        // message.
                                        IllegalArgumentException("url is illegal. url is $url")
                                                .also {
                                                    // The log entry is written once per mapping call,
                                                    // not once per subscription.
                                                    Timber.e(it, "Illegal URL.")
                                                }.let { throwable -> Single.error<DeepLink>(throwable) }
                                    }
                                }
                            }
                        }
                    }
                }
            }()

    /**
     * Each call compiles a fresh Pattern and returns a Matcher that has not run yet; callers must
     * call find() before group(), or group() throws IllegalStateException.
     */
    fun matchUserPage(url: String): Matcher = Pattern.compile("^https://freshlive.tv/([^/\\?#]*)($|\\?.*|#.*)").matcher(url)

    fun matchContactPage(url: String): Matcher = Pattern.compile("^https://freshlive.tv/([^/\\?#]*)/contact($|\\?.*|#.*)").matcher(url)

    /**
     * No end anchor, so anything may follow /programs; channel/abc/programs/x still gives abc.
     */
    fun matchChannelPrograms(url: String): Matcher = Pattern.compile("^https://freshlive.tv/channel/([^/\\?#]*)/programs").matcher(url)
}
