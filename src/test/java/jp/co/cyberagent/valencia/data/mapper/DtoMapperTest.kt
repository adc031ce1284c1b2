/*
 * Parses inline JSON samples into API DTOs and checks the model values that the mapper functions
 * and extensions produce. Each test hands a string to parse, passes the DTO to toFeed,
 * toSocialUser, toMessage, toMeta, VersionListMapper or a to…() extension, and then asserts on
 * selected fields. The user sample is spliced into channel, and channel into program, through
 * string templates. A change to user therefore reaches every sample that embeds it. Tests share
 * only the immutable gson and the sample strings, so they can run in any order.
 */
package jp.co.cyberagent.valencia.data.mapper

import com.google.gson.reflect.TypeToken
import jp.co.cyberagent.valencia.data.NetworkModule
import jp.co.cyberagent.valencia.data.api.dto.ApiEvent
import jp.co.cyberagent.valencia.data.api.dto.ApiEventRanking
import jp.co.cyberagent.valencia.data.api.dto.ApiFeed
import jp.co.cyberagent.valencia.data.api.dto.ApiMessage
import jp.co.cyberagent.valencia.data.api.dto.ApiResponse
import jp.co.cyberagent.valencia.data.api.dto.ApiSocialUser
import jp.co.cyberagent.valencia.data.api.dto.ApiStatus
import jp.co.cyberagent.valencia.data.api.dto.ApiVersion
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper.toFeed
import jp.co.cyberagent.valencia.data.mapper.ApiDtoMapper.toMeta
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Each DTO is read from a JSON sample with the app's Gson, as Retrofit does, and mapped to its
 * model.
 */
class DtoMapperTest {

    /**
     * The Gson comes from provideGson, so the samples are parsed with whatever configuration that
     * method sets up rather than with Gson defaults.
     */
    private val gson = NetworkModule().provideGson()

    /**
     * The anonymous TypeToken subclass records the full reified type, type arguments included.
     * That is what lets parse return an ApiResponse<List<ApiMessage>> with typed elements;
     * T::class.java alone would lose them to erasure.
     */
    private inline fun <reified T> parse(json: String): T = gson.fromJson(json, object : TypeToken<T>() {}.type)

    private val user = """{"id":"u1","displayName":"Taro","birthYear":1990,"gender":"male","socialType":"twitter","followingCount":3}"""
    /**
     * channel embeds the user sample through $user and carries a product under the "android" key
     * of products, a freeEntry and a category. The feed test reads all of these back.
     */
    private val channel = """{"id":"c1","code":"ch","title":"Channel","description":"d","coverUrl":"cv","imageUrl":"im",
        "createdAt":"2018-01-01T00:00:00Z","updatedAt":"2018-01-02T00:00:00Z","descriptionImageUrls":["x"],"followerCount":10,
        "isFollowing":true,"isPublished":true,"paymentStatus":"free","permalink":"p","programCount":2,"projects":[],"tags":["t"],
        "userId":"u1","user":$user,"castMessages":[{"name":"n","message":"m"}],
        "freeEntry":{"title":"ft","imageUrls":["f1"]},
        "products":{"android":{"createdAt":"c","productId":"sub.1","updatedAt":"u"}},
        "category":{"id":"cat","code":"music","nameEn":"Music","nameJa":"音楽","description":"d","summary":"s","thumbnailUrl":"th",
        "priority":1,"sortOrder":2,"createdAt":"c","updatedAt":"u"}}"""
    /**
     * program embeds the whole channel sample and a footprint with lastPosition 12. It has status
     * "onair" and no startTime key, which the feed test checks as isOnAir true and startTime 0.
     */
    private val program = """{"id":"p1","title":"Live","description":"d","status":"onair","paymentStatus":"free",
        "livePaymentType":"free","archivePaymentType":"subscription","casts":["a"],"tags":[],"commentCount":5,"viewCount":7,
        "createdAt":"c","updatedAt":"u","permalink":"pl","isArchivePublished":false,"isDisabledComment":false,"isEmbed":false,
        "isLineartv":false,"isLiveFreeTrial":false,"isPause":false,"isPublished":true,"isLowLatencyForbidden":false,
        "footprint":{"watchedAt":"w","viewingTime":30,"lastPosition":12},"channel":$channel}"""

    @Test
    fun feedEntriesMapWithTheirProgramAndChannel() {
        // One toFeed call maps the entry, its program, that program's channel, and the channel's
        // user, product and category.
        val feed = toFeed(parse<ApiFeed>("""{"feedType":"recommend","program":$program}"""))

        assertEquals("recommend", feed.feedType)
        val mapped = feed.program!!
        assertEquals("p1", mapped.id)
        assertTrue(mapped.isOnAir)
        // The program JSON has no startTime key, and the mapped value comes out as 0.
        assertEquals(0, mapped.startTime)
        // The expected value is written as a Long to match the footprint's lastPosition of 12.
        assertEquals(12L, mapped.footprint!!.lastPosition)
        val ch = mapped.channel!!
        assertEquals("Taro", ch.user.displayName)
        // productId "sub.1" is taken from the products.android object of the channel sample.
        assertEquals("sub.1", ch.product!!.productId)
        assertEquals(listOf("f1"), ch.freeEntry!!.imageUrls)
        assertEquals("音楽", ch.category.nameJa)
    }

    @Test
    fun aFeedEntryWithoutProgramKeepsANullProgram() {
        // A missing "program" key leaves the DTO field null, and toFeed carries the null through
        // instead of failing.
        assertNull(toFeed(parse<ApiFeed>("""{"feedType":"follow"}""")).program)
    }

    @Test
    fun socialUsersCarryTheirProfileAndAnEmptyDisplayNameBecomesNull() {
        // The nested user gives displayName as an empty string and has no socialType key.
        val social = toSocialUser(parse<ApiSocialUser>("""{"connectStatus":"connected",
            "socialProfile":{"name":"tw","socialType":"twitter"},"user":{"id":"u2","displayName":""}}"""))

        assertEquals("connected", social.connectStatus)
        assertEquals("tw", social.socialProfile.name)
        // The empty displayName maps to null rather than to "".
        assertNull(social.user!!.displayName)
        // isSocialLogin is false for this user, even though the socialProfile beside it names
        // twitter.
        assertFalse(social.user!!.isSocialLogin)
    }

    @Test
    fun eventsAndRankingsMapEveryField() {
        // toEvent and toEventRanking are called as extensions on the DTO, whereas toFeed and
        // toMessage take the DTO as an argument.
        val event = parse<ApiEvent>("""{"id":"e1","code":"ev","title":"Event","description":"d","caution":"c","reward":"r",
            "thumbnailUrl":"t","entryCondition":"ec","inquiry":"i","permalink":"p","projectsCount":4,"releaseAt":"ra",
            "startAt":"sa","endAt":"ea","createdAt":"ca","updatedAt":"ua"}""").toEvent()
        val ranking = parse<ApiEventRanking>("""{"channelId":"c1","channelTitle":"t","channelImageUrl":"i",
            "channelPermalink":"p","rank":1,"totalPoint":500,"nextRankPoint":0}""").toEventRanking()

        assertEquals(4, event.projectsCount)
        assertEquals("ea", event.endAt)
        assertEquals(500, ranking.totalPoint)
    }

    /**
     * Only id and title are present. Gson fills fields reflectively and leaves the other
     * properties null, so toMessage throws NullPointerException instead of returning a partly
     * filled message.
     */
    @Test(expected = NullPointerException::class)
    fun aMessageMissingARequiredFieldFailsInsteadOfMappingPartly() {
        toMessage(parse<ApiMessage>("""{"id":"m1","title":"t"}"""))
    }

    @Test
    fun messagesListsKeepTheirPagingMeta() {
        // Parsing a generic ApiResponse depends on parse keeping the List<ApiMessage> type
        // argument.
        val response = parse<ApiResponse<List<ApiMessage>>>("""{"data":[{"id":"m1","title":"t","contents":"c","createdAt":"ca",
            "channelId":"c1","channelTitle":"ct","channelImageUrl":"ci","isRead":false}],"meta":{"count":1,"nextMarker":"n2"}}""")

        val messages = response.data.map(::toMessage)
        // The paging block is mapped separately from the data list; meta gives count 1 and
        // nextMarker "n2".
        val meta = toMeta(response.meta)

        assertFalse(messages[0].isRead)
        assertEquals("n2", meta.nextMarker)
    }

    @Test
    fun versionsAndStatusMap() {
        // parse has no explicit type argument here; it is inferred from the parameter of
        // VersionListMapper.apply, which takes the whole response, data list and empty meta.
        val versions = VersionListMapper.apply(parse("""{"data":[{"targetFrom":"1.0.0","targetTo":"4.5.2","type":"force"}],"meta":{}}"""))
        val status = parse<ApiStatus>("""{"appReviewRequest":{"playedProgramsCount":3,"totalPlayingMinutes":30,
            "androidTargetVersion":"4.0.0","androidReviewVersion":2},"tlsMd5Checksum":"md5"}""").toStatusModel()

        assertEquals("force", versions[0].type)
        // The status JSON has no lastAdminNotificationAt key, and the mapped model holds 0L for
        // it.
        assertEquals(0L, status.lastAdminNotificationAt)
        assertEquals(3, status.appReviewRequest.playedProgramsCount)
    }
}
