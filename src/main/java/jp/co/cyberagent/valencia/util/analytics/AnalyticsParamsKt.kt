/*
 * Extension functions that fill Google Analytics hit builders before they are sent. Each set*
 * helper stores one value as a string under a fixed custom-dimension index and returns the builder
 * typed as T, so calls can chain on any HitBuilder subtype. The apply* helpers on EventBuilder
 * group those setters for a program, channel, ad, questionnaire or balance, and add custom
 * metrics. The Product helpers fill ecommerce products the same way. A caller chains the helpers
 * it needs on a new builder and ends with trackScreenView or sendEvent, which build the hit and
 * pass it to AnalyticsTracker.sendHit.
 */
package jp.co.cyberagent.valencia.util.analytics

import android.content.Context
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.ecommerce.Product
import jp.co.cyberagent.valencia.data.prefs.getFollowCount
import jp.co.cyberagent.valencia.data.prefs.getUnfollowCount
import jp.co.cyberagent.valencia.data.model.AdRequest
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.CheeredBalance
import jp.co.cyberagent.valencia.data.model.CurrencyBalance
import jp.co.cyberagent.valencia.data.model.PickupBanner
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Questionnaire
import jp.co.cyberagent.valencia.data.model.QuestionnaireChoice
import jp.co.cyberagent.valencia.ui.app.PlayingInterval
import jp.co.cyberagent.valencia.ui.util.date.DateUtil
import jp.co.cyberagent.valencia.util.extensions.orDefault

/**
 * The hit is built at call time, so every dimension must be set before this call; setters applied
 * afterwards do not reach the sent hit.
 */
fun HitBuilders.ScreenViewBuilder.trackScreenView() {
    AnalyticsTracker.sendHit(this.build())
}

/**
 * T is the builder's own subtype, so the result is still, for example, an EventBuilder, and
 * EventBuilder-only helpers can follow in the same chain. Booleans are written with toString, so
 * true stores "true" in dimension 3.
 */
fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setMemberStatus(memberStatus: Boolean): T {
    return setCustomDimension(3, memberStatus.toString())
}

/**
 * Dimensions 4 and 7 receive the same DateUtil date text for the given UTC time, so the First and
 * Second variants differ only in index; the same holds for 5/8 and 6/9.
 */
fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setUtcDateFirst(utcTime: String): T {
    return setCustomDimension(4, DateUtil.makeTextForUtcDate(utcTime))
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setTimeTextFirst(utcTime: String): T {
    // toTimeText is applied to DateUtil's result, so dimension 5 holds that converted text rather
    // than the raw time string.
    return setCustomDimension(5, DateUtil.makeTextForTime(utcTime).toTimeText())
}

/**
 * The weekday comes from DateUtil's current Japan time when this runs, lowercased, not from any
 * event time passed to the date setters.
 */
fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setDayOfWeekFirst(): T {
    return setCustomDimension(6, DateUtil.getCurrentJapanZonedDateTime().dayOfWeek.toString().toLowerCase())
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setUtcDateSecond(utcTime: String): T {
    return setCustomDimension(7, DateUtil.makeTextForUtcDate(utcTime))
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setTimeTextSecond(utcTime: String): T {
    return setCustomDimension(8, DateUtil.makeTextForTime(utcTime).toTimeText())
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setDayOfWeekSecond(): T {
    return setCustomDimension(9, DateUtil.getCurrentJapanZonedDateTime().dayOfWeek.toString().toLowerCase())
}

/**
 * Dimensions 13 and 66 both store an enabled flag (setEnabled and setEnabledFlag), so choose by
 * the index the receiving report reads.
 */
fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setEnabled(isEnabled: Boolean): T {
    return setCustomDimension(13, isEnabled.toString())
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setUrl(url: String): T {
    return setCustomDimension(14, url)
}

/**
 * The flag is inverted: isFromFresh = true stores "false", and false stores "true".
 */
fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setNotFromFresh(isFromFresh: Boolean): T {
    return setCustomDimension(15, (!isFromFresh).toString())
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setFromId(fromId: String): T {
    return setCustomDimension(17, fromId)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setProgramStatus(program: Program): T {
    return setCustomDimension(18, program.status)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setStatus(status: String): T {
    return setCustomDimension(19, status)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setCount(count: Int): T {
    return setCustomDimension(20, count.toString())
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setMinutes(minutes: Long): T {
    return setCustomDimension(21, minutes.toString())
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setChannelId(channelId: String): T {
    return setCustomDimension(22, channelId)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setProgramId(programId: String): T {
    return setCustomDimension(23, programId)
}

/**
 * isFollowing is read from the Channel when the hit is built, so the value reflects the model at
 * that moment.
 */
fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setFollowing(channel: Channel): T {
    return setCustomDimension(25, channel.isFollowing.toString())
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setFollower(isFollower: Boolean): T {
    return setCustomDimension(26, isFollower.toString())
}

/**
 * The count comes from getFollowCount on the Context, passes through orDefault(0), and is written
 * as a decimal string, e.g. 12 becomes "12".
 */
fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setFollowCount(context: Context): T {
    return setCustomDimension(
        27,
        context.getFollowCount().orDefault(0).toString()
    )
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setUnfollowCount(context: Context): T {
    return setCustomDimension(
        28,
        context.getUnfollowCount().orDefault(0).toString()
    )
}

/**
 * find returns the first pair whose key equals "utm_source" exactly, case included. Later
 * duplicates are ignored and a missing key stores an empty string, e.g.
 * [("utm_source","a"),("utm_source","b")] stores "a". The other four UTM setters use the same
 * lookup with their own key and index.
 */
fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setUtmSource(utmParams: List<Pair<String, String>>): T {
    val value = utmParams.find { it.first == "utm_source" }?.second.orEmpty()
    return setCustomDimension(29, value)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setUtmMedium(utmParams: List<Pair<String, String>>): T {
    val value = utmParams.find { it.first == "utm_medium" }?.second.orEmpty()
    return setCustomDimension(30, value)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setUtmTerm(utmParams: List<Pair<String, String>>): T {
    val value = utmParams.find { it.first == "utm_term" }?.second.orEmpty()
    return setCustomDimension(31, value)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setUtmContent(utmParams: List<Pair<String, String>>): T {
    val value = utmParams.find { it.first == "utm_content" }?.second.orEmpty()
    return setCustomDimension(32, value)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setUtmCampaign(utmParams: List<Pair<String, String>>): T {
    val value = utmParams.find { it.first == "utm_campaign" }?.second.orEmpty()
    return setCustomDimension(33, value)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setSecondaryChannelId(channelId: String): T {
    return setCustomDimension(34, channelId)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setSecondaryProgramId(programId: String): T {
    return setCustomDimension(35, programId)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setSocialType(socialType: String): T {
    return setCustomDimension(36, socialType)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setChannelTitle(channel: Channel): T {
    return setCustomDimension(37, channel.title)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setProgramTitle(program: Program): T {
    return setCustomDimension(38, program.title)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setErrorMessage(message: String): T {
    return setCustomDimension(40, message)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setChannelPaid(channel: Channel): T {
    return setCustomDimension(49, channel.isPaid().toString())
}

/**
 * An archive program stores archivePaymentType; any other program stores livePaymentType.
 */
fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setPaymentType(program: Program): T {
    val value = if (program.isArchive) program.archivePaymentType else program.livePaymentType
    return setCustomDimension(51, value)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setFrom(from: String): T {
    return setCustomDimension(52, from)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setPaymentStatus(program: Program): T {
    return setCustomDimension(53, program.paymentStatus)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setFollowAt(followAt: String): T {
    return setCustomDimension(56, followAt)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setCategoryName(channel: Channel): T {
    return setCustomDimension(57, channel.category.nameEn)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setAdSpot(adRequest: AdRequest): T {
    return setCustomDimension(60, adRequest.adSpot)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setTargetingPosition(adRequest: AdRequest): T {
    return setCustomDimension(61, adRequest.targetingPosition)
}

/**
 * When the event carries no ad, "false" is stored.
 */
fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setAdSkippable(adEvent: AdEvent): T {
    return setCustomDimension(62, (adEvent.ad?.isSkippable ?: false).toString())
}

/**
 * When the event carries no ad, "0" is stored; otherwise the ad's duration is converted with
 * toString.
 */
fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setAdDuration(adEvent: AdEvent): T {
    return setCustomDimension(63, (adEvent.ad?.duration ?: 0).toString())
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setEnabledFlag(isEnabled: Boolean): T {
    return setCustomDimension(66, isEnabled.toString())
}

/**
 * joinToString uses its default ", " separator, so tags ["music","live"] store "music, live", and
 * an empty list stores an empty string.
 */
fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setChannelTags(channel: Channel): T {
    return setCustomDimension(68, channel.tags.joinToString())
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setProgramTags(program: Program): T {
    return setCustomDimension(69, program.tags.joinToString())
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setDisable(disable: Boolean): T {
    return setCustomDimension(75, disable.toString())
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setWithUserName(withUserName: Boolean): T {
    return setCustomDimension(76, withUserName.toString())
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setQuestionnaireId(questionnaire: Questionnaire): T {
    return setCustomDimension(77, questionnaire.id)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setQuestionText(questionnaire: Questionnaire): T {
    return setCustomDimension(78, questionnaire.questionText)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setQuestionnaireChoiceId(questionnaireChoice: QuestionnaireChoice): T {
    return setCustomDimension(79, questionnaireChoice.id)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setPickupBannerTitle(pickupBanner: PickupBanner): T {
    return setCustomDimension(82, pickupBanner.title)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setPickupBannerHref(pickupBanner: PickupBanner): T {
    return setCustomDimension(83, pickupBanner.hrefUrl)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setPickupBannerImage(pickupBanner: PickupBanner): T {
    return setCustomDimension(84, pickupBanner.bannerImageUrl)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setLowLatency(isLowLatency: Boolean): T {
    return setCustomDimension(85, isLowLatency.toString())
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setWifi(isWifi: Boolean): T {
    return setCustomDimension(86, isWifi.toString())
}

/**
 * The nullable id is passed straight through; applyCurrencyBalance calls this only with a non-null
 * value.
 */
fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setProjectId(projectId: String?): T {
    return setCustomDimension(87, projectId)
}

/**
 * Stores whether balance() is strictly above zero: 1 gives "true", while 0 or a negative balance
 * gives "false".
 */
fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setCurrencyBalancePositive(currencyBalance: CurrencyBalance): T {
    return setCustomDimension(
        88,
        (currencyBalance.balance() > 0).toString()
    )
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setFirstPurchase(isFirstPurchase: Boolean): T {
    return setCustomDimension(91, isFirstPurchase.toString())
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setPath(path: String): T {
    return setCustomDimension(97, path)
}

fun <T : HitBuilders.HitBuilder<*>> HitBuilders.HitBuilder<T>.setFundable(isFundable: Boolean): T {
    return setCustomDimension(98, isFundable.toString())
}


/**
 * Works like trackScreenView but for events: the hit is built here, so all apply* and set* calls
 * must come before it.
 */
fun HitBuilders.EventBuilder.sendEvent() {
    AnalyticsTracker.sendHit(this.build())
}

/**
 * The label joins the channel title and the program title with " / ", e.g. "News / Morning Show".
 */
fun HitBuilders.EventBuilder.applyProgramLabel(program: Program): HitBuilders.EventBuilder {
    val label = program.channel?.title + " / " + program.title
    return this.setLabel(label)
}

fun HitBuilders.EventBuilder.applyChannelLabel(channel: Channel): HitBuilders.EventBuilder {
    val label = channel.title + " / " + null
    return this.setLabel(label)
}

/**
 * A null fromId is stored as an empty string in dimension 17. The other calls copy the program's
 * status, payment type and payment status, plus the given status and the low-latency and Wi-Fi
 * flags.
 */
fun HitBuilders.EventBuilder.applyProgramDimensions(
    program: Program,
    status: String,
    fromId: String?,
    isLowLatency: Boolean,
    isWifi: Boolean
): HitBuilders.EventBuilder {
    return this
        .setFromId(fromId.orEmpty())
        .setProgramStatus(program)
        .setStatus(status)
        .setPaymentType(program)
        .setPaymentStatus(program)
        .setLowLatency(isLowLatency)
        .setWifi(isWifi)
}

/**
 * Count and minutes go to dimensions 20 and 21 as strings, not to custom metrics.
 */
fun HitBuilders.EventBuilder.applyCountAndMinutes(count: Int, minutes: Long): HitBuilders.EventBuilder {
    return this
        .setCount(count)
        .setMinutes(minutes)
}

/**
 * apply keeps the chain going even when program.channel is null. The setters inside change the
 * same builder, so their return values can be dropped. With no channel, dimensions 22, 25, 37, 57
 * and 68 are left untouched.
 */
fun HitBuilders.EventBuilder.applyProgramDetails(program: Program): HitBuilders.EventBuilder {
    return this
        .apply {
            program.channel?.let { channel ->
                setChannelId(channel.id)
                setFollowing(channel)
                setChannelTitle(channel)
                setCategoryName(channel)
                setChannelTags(channel)
            }
        }
        .setProgramId(program.id)
        .setProgramTitle(program)
        .setProgramTags(program)
}

/**
 * When program is null, dimensions 18, 23, 38 and 51 are not touched, and a null from becomes an
 * empty string in dimension 52. The program block and the channel setters write different indexes,
 * so their order does not change the result.
 */
fun HitBuilders.EventBuilder.applyChannelDetails(channel: Channel, from: String?, program: Program?): HitBuilders.EventBuilder {
    return this
        .apply {
            program?.let {
                setProgramStatus(it)
                setProgramId(it.id)
                setProgramTitle(it)
                setPaymentType(it)
            }
        }
        .setChannelId(channel.id)
        .setFollowing(channel)
        .setChannelTitle(channel)
        .setFrom(from.orEmpty())
        .setCategoryName(channel)
}

/**
 * Channel id, category and tags are added only when the program has a channel. Program id, ad
 * spot, targeting position, skippable flag, duration and program tags are always set.
 */
fun HitBuilders.EventBuilder.applyAdDetails(adRequest: AdRequest, adEvent: AdEvent, program: Program): HitBuilders.EventBuilder {
    return this
        .apply {
            program.channel?.let { channel ->
                setChannelId(channel.id)
                setCategoryName(channel)
                setChannelTags(channel)
            }
        }
        .setProgramId(program.id)
        .setAdSpot(adRequest)
        .setTargetingPosition(adRequest)
        .setAdSkippable(adEvent)
        .setAdDuration(adEvent)
        .setProgramTags(program)
}

/**
 * choice defaults to null, and in that case dimension 79 is left untouched while all the other
 * dimensions listed here are still written.
 */
fun HitBuilders.EventBuilder.applyQuestionnaireDetails(
    program: Program,
    channel: Channel,
    questionnaire: Questionnaire,
    choice: QuestionnaireChoice? = null
): HitBuilders.EventBuilder {
    return this
        .setProgramStatus(program)
        .setChannelId(channel.id)
        .setProgramId(program.id)
        .setFollowing(channel)
        .setChannelTitle(channel)
        .setProgramTitle(program)
        .setCategoryName(channel)
        .setQuestionnaireId(questionnaire)
        .setQuestionText(questionnaire)
        .apply {
            choice?.let {
                setQuestionnaireChoiceId(it)
            }
        }
}

/**
 * A null projectId skips dimension 87 rather than writing it; the positive-balance flag in
 * dimension 88 is always written.
 */
fun HitBuilders.EventBuilder.applyCurrencyBalance(
    projectId: String?,
    currencyBalance: CurrencyBalance
): HitBuilders.EventBuilder {
    return this
        .apply {
            projectId?.let {
                setProjectId(it)
            }
        }
        .setCurrencyBalancePositive(currencyBalance)
}

/**
 * Unlike applyCurrencyBalance, projectId here is non-null and always written to dimension 87.
 */
fun HitBuilders.EventBuilder.applyChannelProgramProject(
    channel: Channel,
    program: Program,
    projectId: String
): HitBuilders.EventBuilder {
    return this
        .setChannelId(channel.id)
        .setProgramId(program.id)
        .setChannelTitle(channel)
        .setProgramTitle(program)
        .setProjectId(projectId)
}

/**
 * Custom metric 1 is set to 1, counting this event once.
 */
fun HitBuilders.EventBuilder.applyFirstMetric(): HitBuilders.EventBuilder {
    return this.setCustomMetric(1, 1f)
}

/**
 * metricsIndex from PlayingInterval selects the custom metric of the same number, e.g. index 4
 * sets metric 4 to 1.
 */
fun HitBuilders.EventBuilder.applyPlayerTracking(playerTracking: PlayingInterval): HitBuilders.EventBuilder {
    return this.apply {
        // The tracker's index selects the matching custom metric; other values set nothing.
        when (playerTracking.metricsIndex) {
            2 -> setCustomMetric(2, 1f)
            3 -> setCustomMetric(3, 1f)
            4 -> setCustomMetric(4, 1f)
            5 -> setCustomMetric(5, 1f)
            6 -> setCustomMetric(6, 1f)
            7 -> setCustomMetric(7, 1f)
        }
    }
}

/**
 * The follow count, after orDefault(0), is stored as a float in metric 10, e.g. 7 becomes 7.0.
 */
fun HitBuilders.EventBuilder.applyFollowCountMetric(context: Context): HitBuilders.EventBuilder {
    return this.setCustomMetric(
        10,
        context.getFollowCount().orDefault(0).toFloat()
    )
}

/**
 * The unfollow count, after orDefault(0), is stored as a float in metric 10.
 */
fun HitBuilders.EventBuilder.applyUnfollowCountMetric(context: Context): HitBuilders.EventBuilder {
    return this.setCustomMetric(
        10,
        context.getUnfollowCount().orDefault(0).toFloat()
    )
}

/**
 * Sets three metrics at once: metric 19 counts 1, metric 20 takes the currency balance, and metric
 * 21 takes cheeredBalance.used(). A balance of 150 with 30 used gives 1, 150.0 and 30.0.
 */
fun HitBuilders.EventBuilder.applyBalances(
    currencyBalance: CurrencyBalance,
    cheeredBalance: CheeredBalance
): HitBuilders.EventBuilder {
    return this
        .setCustomMetric(19, 1f)
        .applyBalanceMetric(currencyBalance)
        .applyCountMetric(cheeredBalance.used())
}

fun HitBuilders.EventBuilder.applyBalanceMetric(currencyBalance: CurrencyBalance): HitBuilders.EventBuilder {
    return this.setCustomMetric(20, currencyBalance.balance().toFloat())
}

/**
 * Metric 21 takes the count as a float; applyBalances passes the cheered amount used.
 */
fun HitBuilders.EventBuilder.applyCountMetric(count: Int): HitBuilders.EventBuilder {
    return this.setCustomMetric(21, count.toFloat())
}

fun HitBuilders.EventBuilder.applyMetric22(): HitBuilders.EventBuilder {
    return this.setCustomMetric(22, 1f)
}

fun HitBuilders.EventBuilder.applyMetric12(): HitBuilders.EventBuilder {
    return this.setCustomMetric(12, 1f)
}

/**
 * Product metrics 13 to 18 each record a count of 1 on the product. Product.setCustomMetric takes
 * an int here, while EventBuilder metrics take a float.
 */
fun Product.applyProductMetric13(): Product {
    return this.setCustomMetric(13, 1)
}

fun Product.applyProductMetric14(): Product {
    return this.setCustomMetric(14, 1)
}

fun Product.applyProductMetric15(): Product {
    return this.setCustomMetric(15, 1)
}

fun Product.applyProductMetric16(): Product {
    return this.setCustomMetric(16, 1)
}

fun Product.applyProductMetric17(): Product {
    return this.setCustomMetric(17, 1)
}

fun Product.applyProductMetric18(): Product {
    return this.setCustomMetric(18, 1)
}

/**
 * Delegates to the library's setCampaignParamsFromUrl, which reads campaign parameters from the
 * URL's query string into the hit.
 */
fun HitBuilders.EventBuilder.setCampaignUrl(url: String): HitBuilders.EventBuilder {
    return this.setCampaignParamsFromUrl(url)
}

/**
 * The product's id and name come from the channel, and dimension 54 repeats the channel id.
 * Dimension 55 holds the program id only when a program is given, and a null price leaves the
 * price unset.
 */
fun Product.applyProductDetails(channel: Channel, price: String? = null, program: Program? = null): Product {
    return this
        .setId(channel.id)
        .setName(channel.title)
        .apply {
            price?.let {
                // Strip every non-digit character before parsing the price.
                setPrice(it.replace("\\D".toRegex(), "").toDouble())
            }
        }
        .setCustomDimension(54, channel.id)
        .apply {
            program?.let {
                setCustomDimension(55, program.id)
            }
        }
}
