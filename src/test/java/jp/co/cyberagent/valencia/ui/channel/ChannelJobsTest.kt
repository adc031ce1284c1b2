package jp.co.cyberagent.valencia.ui.channel

import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import apiserver.ApiServer
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import jp.co.cyberagent.valencia.AppStartTest.Companion.texts
import jp.co.cyberagent.valencia.FeatureMainApp
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.StandIns
import jp.co.cyberagent.valencia.WholeAppTest
import jp.co.cyberagent.valencia.ui.currency.CurrencyManagementFragment
import jp.co.cyberagent.valencia.ui.dialog.CheerBottomSheetDialogFragment
import jp.co.cyberagent.valencia.ui.discover.DiscoverFragment
import jp.co.cyberagent.valencia.ui.follow.FollowChannelView
import jp.co.cyberagent.valencia.ui.follow.FollowFragment
import jp.co.cyberagent.valencia.ui.main.BrowseJobsTest
import jp.co.cyberagent.valencia.ui.main.MainActivity
import jp.co.cyberagent.valencia.ui.message.MessageFragment
import jp.co.cyberagent.valencia.ui.mypage.MyPageFragment
import jp.co.cyberagent.valencia.ui.player.PlayerJobsTest.Companion.mode
import jp.co.cyberagent.valencia.ui.player.PlayerJobsTest.Companion.playing
import jp.co.cyberagent.valencia.ui.player.state.ControlMode
import jp.co.cyberagent.valencia.ui.project.ProjectCheerHistoryFragment
import jp.co.cyberagent.valencia.ui.project.ProjectFragment
import jp.co.cyberagent.valencia.ui.util.ClickThrottle
import jp.co.cyberagent.valencia.ui.util.view.CheerItemView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The channel, project, cheer, message and subscription jobs in the running app, against the API stand-in seeded with two
 * channels of its own: "Harbor Lights" (2 on air, 7 upcoming, 30 archives, a subscription) and "Paper
 * Cranes" (1 upcoming, 1 archive, a subscription), a project hosted by each in one event, and two messages.
 */
class ChannelJobsTest : WholeAppTest() {

    companion object {
        private const val HARBOR = "111"
        private const val CRANES = "112"
        private const val LIGHTHOUSE = "113"

        /** The shared seed with this class's channels, programs, projects and messages added. */
        private val seedFile: File by lazy {
            val seed = JsonParser().parse(File("stubs/apiserver/api-seed.json").readText()).asJsonObject
            fun add(list: String, vararg items: String) = items.forEach { seed.getAsJsonArray(list).add(JsonParser().parse(it)) }
            fun channel(id: String, title: String, product: String) = """{"id": "$id", "code": "c$id", "categoryId": "music",
                "title": "$title", "description": "$title plays by the sea", "permalink": "c$id", "imageUrl": "{base}/images/c$id.png",
                "coverUrl": "{base}/images/c$id-cover.png", "followerCount": 10, "programCount": 3, "userId": "owner-$id",
                "user": {"id": "owner-$id", "displayName": "$title host"}, "paymentStatus": "unpaid",
                "products": {"android": {"productId": "$product", "createdAt": "2026-01-01T00:00:00Z", "updatedAt": "2026-01-01T00:00:00Z"}},
                "createdAt": "2026-01-05T00:00:00Z", "updatedAt": "2026-01-05T00:00:00Z"}"""
            fun program(id: String, channel: String, status: String, title: String, day: Int) = """{"id": "$id", "channelId": "$channel",
                "status": "$status", "title": "$title", "description": "$title", "airTime": 3600,
                "startAt": "2026-11-${"%02d".format(day)}T10:00:00Z", "endAt": "2026-11-${"%02d".format(day)}T11:00:00Z",
                "scheduledStartAt": "2026-11-${"%02d".format(day)}T10:00:00Z", "scheduledEndAt": "2026-11-${"%02d".format(day)}T11:00:00Z",
                "archiveStreamUrl": "{base}/streams/$id.m3u8", "isArchivePublished": true, "thumbnailUrl": "{base}/images/$id.png",
                "permalink": "$id", "createdAt": "2026-10-01T00:00:00Z", "updatedAt": "2026-10-01T00:00:00Z"}"""
            fun project(id: String, host: String, title: String) = """{"id": "$id", "eventId": "301", "title": "$title",
                "description": "$title together", "goalPoint": 5000, "totalPoint": 1200, "incompletePolicy": 0, "inquiry": "support",
                "permalink": "$id", "thumbnailUrl": "{base}/images/$id.png", "startAt": "2026-12-01T00:00:00Z", "endAt": "2030-12-31T00:00:00Z",
                "createdAt": "2026-11-20T00:00:00Z", "updatedAt": "2026-11-20T00:00:00Z", "descriptionPostscripts": [],
                "hostChannelId": "$host", "entryChannelIds": ["$host"], "entryPoints": {"$host": 1200}, "bonuses": []}"""
            add("channels", channel(HARBOR, "Harbor Lights", "sub_harbor"), channel(CRANES, "Paper Cranes", "sub_cranes"),
                    channel(LIGHTHOUSE, "Lighthouse", "sub_light").replace("\"paymentStatus\"", "\"pickupProgramId\": \"lh-on-1\", \"paymentStatus\""))
            add("programs", program("lh-on-1", LIGHTHOUSE, "onair", "Lighthouse Live", 4).replace("\"archiveStreamUrl\"", "\"liveStreamUrl\": \"{base}/streams/lh-on-1.m3u8\", \"archiveStreamUrl\""))
            add("programs", *(1..2).map { program("hl-on-$it", HARBOR, "onair", "Harbor Live $it", it) }.toTypedArray())
            add("programs", *(1..7).map { program("hl-up-$it", HARBOR, "upcoming", "Harbor Soon $it", it) }.toTypedArray())
            add("programs", *(1..30).map { program("hl-ar-$it", HARBOR, "archive", "Harbor Past $it", it) }.toTypedArray())
            add("programs", program("pc-up-1", CRANES, "upcoming", "Cranes Soon", 3), program("pc-ar-1", CRANES, "archive", "Cranes Past", 2))
            add("projects", project("211", HARBOR, "Lanterns on the Water"), project("212", CRANES, "A Thousand Cranes"),
                    project("213", HARBOR, "Harbor Fireworks"), project("214", CRANES, "Paper Boats"))
            add("messages", """{"id": "11", "channelId": "$HARBOR", "title": "Harbor news", "contents": "The lanterns are lit", "createdAt": "2026-12-15T09:00:00Z"}""",
                    """{"id": "12", "channelId": "$CRANES", "title": "Cranes news", "contents": "A new fold tonight", "createdAt": "2026-12-15T10:00:00Z"}""")
            File.createTempFile("channel-jobs-seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }
        }

        private val api: ApiServer by lazy {
            ApiServer(seedFile).apply { start(); coins = { userId, amount, title -> StandIns.coins.cheer(userId, amount, title) } }
        }

        /** Before each test's app is made (it reads the settings), after the stand-ins' own start. */
        @BeforeClass
        @JvmStatic
        fun pointAtThisSeed() = api.pointApp()

        @AfterClass
        @JvmStatic
        fun pointBack() = StandIns.api.pointApp()
    }

    private lateinit var main: MainActivity

    @After
    fun forgetOffers() = BillingClient.resetForTest()

    private fun top(): Fragment? = main.supportFragmentManager.findFragmentById(R.id.container)

    /** [view] laid out on a screen tall enough for every row of these pages (1080 x 20000). */
    private fun tall(view: View): View {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 20_000)
        return view
    }

    /** What [view] shows laid out tall, or null. */
    private fun shown(view: View?): List<String>? = view?.let { texts(tall(it)) }

    /** Waits until the top screen is a [T] that shows every one of [words]; that screen. */
    private inline fun <reified T : Fragment> shows(vararg words: String): T {
        var shown: List<String>? = null
        return StandIns.await {
            val screen = top() as? T ?: return@await null
            shown = shown(screen.view)
            screen.takeIf { words.all { w -> shown!!.any { it.contains(w) } } }
        } ?: throw AssertionError("${T::class.java.simpleName} with ${words.toList()}; on top: ${top()}, shows $shown")
    }

    /** Signs in and opens [link] from outside the app. */
    private fun open(link: String) {
        StandIns.signIn()
        main = Robolectric.buildActivity(MainActivity::class.java, StandIns.dispatch(link)).setup().get()
    }

    /** A click once the app's shared click throttle lets clicks through again. */
    private fun click(view: View) {
        StandIns.await { true.takeIf { !ClickThrottle.isBlocked() } }
        view.performClick()
        StandIns.frame()
    }

    /** The shown text view that reads [text] under [root]. */
    private fun textView(root: View, text: String): TextView? = when {
        root.visibility != View.VISIBLE -> null
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { textView(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    private fun userId() = FeatureMainApp.componentFrom(RuntimeEnvironment.getApplication()).provideAccountStreams()
            .currentUser().blockingFirst().getOrNull()!!.id

    // Each of the channel page's program sections shows its own table, for a channel with all three and one without on-air
    // programs; the Programs list shows them too from its first opening.
    @Test
    fun eachProgramSectionShowsItsOwnTable() {
        open("freshlive://channel/$CRANES")
        val cranes = shows<ChannelFragment>("Paper Cranes", "Upcoming", "Cranes Soon", "Archives", "Cranes Past")
        assertFalse(shown(cranes.view)!!.contains("On air now"))

        main.deepLinkAction.appDeepLink(main, "freshlive://channel/$HARBOR")
        shows<ChannelFragment>("Harbor Lights", "On air now", "Harbor Live 1", "Upcoming", "Harbor Soon 1", "Archives", "Harbor Past")
        // The Programs row opens the channel's full program page, which shows its three sections at once.
        tapRow("Programs")
        shows<ChannelContentFragment>("On air now", "Harbor Live 2", "Upcoming", "Harbor Soon 5", "Archives")
    }

    /** Taps the list row that shows [text] on the top screen (laid out tall first). */
    private fun tapRow(text: String) {
        val row = StandIns.await { top()?.view?.let { tall(it); textView(it, text) } }
                ?: throw AssertionError("no row $text; on top: ${top()}, shows ${shown(top()?.view)}")
        var item: View = row
        while (item.parent !is RecyclerView) item = item.parent as View
        click(item)
    }

    /** The read-more of the section titled [title] under [root]. */
    private fun readMore(root: View, title: String): View {
        var row: View = textView(root, title) ?: throw AssertionError("no section $title in ${shown(root)}")
        while (row.parent !is RecyclerView) row = row.parent as View
        return row.findViewById<View>(R.id.readMore)!!.takeIf { it.isShown } ?: throw AssertionError("section $title has no read-more")
    }

    private fun sheet() = main.supportFragmentManager.findFragmentByTag("dialog_bottom_sheet_cheer") as? CheerBottomSheetDialogFragment

    private fun sheetView(): View? = sheet()?.dialog?.window?.decorView

    /** Opens the cheer sheet from the project page on top, once the page shows its cheer button. */
    private fun openSheet() {
        val button = StandIns.await {
            top()?.view?.let { tall(it).findViewById<View>(R.id.cheerButton) }?.takeIf { it.isShown && it.isEnabled }
        } ?: throw AssertionError("no cheer button; on top: ${top()}, shows ${shown(top()?.view)}")
        click(button)
        StandIns.await { sheetView()?.findViewById<ViewGroup>(R.id.cheerItemLayout)?.takeIf { it.childCount > 0 } }
                ?: throw AssertionError("no cheer sheet")
    }

    /** Cheers [times] of the item [name] through the project page's cheer sheet: true once the sheet has thanked and closed. */
    private fun cheer(name: String, times: Int = 1): Boolean {
        openSheet()
        send(name, times)
        if (StandIns.await(10_000) { true.takeIf { sheet() == null } } == null) return false
        // The host channel is not followed: a cheer opens its follow appeal.
        StandIns.await(3_000) { main.supportFragmentManager.findFragmentByTag("dialog_project_appeal_follow") as? DialogFragment }?.dismiss()
        StandIns.frame()
        return true
    }

    private fun grantCoins(coins: Int) = StandIns.coins.grant(userId(), coins, null, "Welcome coins")

    /** Signs in and opens the project [id] from its link, [coins] granted to the user. */
    private fun openProject(id: String, coins: Int) {
        open("freshlive://projects/$id")
        grantCoins(coins)
    }

    // A channel opened by its link lists the projects it hosts, each channel its own.
    @Test
    fun aChannelOpenedByItsLinkListsItsProjects() {
        open("freshlive://channel/$HARBOR")
        shows<ChannelFragment>("Harbor Lights", "Projects", "Lanterns on the Water")
        main.deepLinkAction.appDeepLink(main, "freshlive://channel/$CRANES")
        val cranes = shows<ChannelFragment>("Paper Cranes", "Projects", "A Thousand Cranes")
        assertFalse(shown(cranes.view)!!.contains("Lanterns on the Water"))
    }

    // The channel's contact screen, shown again after another tab, sends a message and closes once, back to the channel.
    @Test
    fun aMessageSentFromTheContactScreenShownAgainReturnsToTheChannel() {
        open("freshlive://channel/$HARBOR")
        tapRow("Send a message")
        shows<ChannelContactFragment>()
        main.bottomBar.getTabWithId(R.id.bottomBarDiscover)!!.performClick()
        shows<DiscoverFragment>()
        main.bottomBar.getTabWithId(R.id.bottomBarHome)!!.performClick()
        val contact = shows<ChannelContactFragment>().view!!
        contact.findViewById<EditText>(R.id.contactEditText)!!.setText("The lanterns were lovely, thank you all")
        click(contact.findViewById(R.id.sendButton)!!)
        val sent = RuntimeEnvironment.getApplication().getString(R.string.channel_contact_send_succeeded_toast_message)
        StandIns.await { ShadowToast.getTextOfLatestToast()?.takeIf { it == sent } } ?: throw AssertionError("not sent")
        repeat(10) { StandIns.frame() }
        shows<ChannelFragment>("Harbor Lights")
    }

    /** The top supporters section's texts on [view]: rank, name and points of each, or its empty text. */
    private fun supporters(view: View?): List<String> =
            shown(view).orEmpty().dropWhile { it != "Top supporters" }.drop(1).takeWhile { it != "Contact" }

    private fun guest() = FeatureMainApp.componentFrom(RuntimeEnvironment.getApplication()).provideAccountStreams()
            .currentUser().blockingFirst().getOrNull()!!.displayName!!

    /** The sheet's item [name] chosen [times] and sent. */
    private fun send(name: String, times: Int) {
        val items = sheetView()!!.findViewById<ViewGroup>(R.id.cheerItemLayout)!!
        val item = (0 until items.childCount).map { items.getChildAt(it) }.filterIsInstance<CheerItemView>().single { it.cheerItem?.name == name }
        repeat(times) { click(item) }
        click(sheetView()!!.findViewById(R.id.cheerButton)!!)
    }

    // The project opened from the channel's project row shows its total against its goal and the cheer button;
    // its top supporters show a cheer at once and when the project is opened again.
    @Test
    fun aProjectFromTheChannelsRowShowsItsTotalAndSupporters() {
        open("freshlive://channel/$CRANES")
        shows<ChannelFragment>("A Thousand Cranes")
        tapRow("A Thousand Cranes")
        val cranes = shows<ProjectFragment>("A Thousand Cranes", "1,200", "/ 5,000 pt", "Cheer")
        assertEquals(listOf("Nothing here yet."), supporters(cranes.view))

        grantCoins(100)
        main.deepLinkAction.appDeepLink(main, "freshlive://channel/$HARBOR")
        shows<ChannelFragment>("Lanterns on the Water")
        tapRow("Lanterns on the Water")
        shows<ProjectFragment>("Lanterns on the Water", "1,200", "/ 5,000 pt")
        assertEquals(true, cheer("Clap"))
        val supporter = listOf("1", guest(), "10 pt")
        StandIns.await { supporters(top()?.view).takeIf { it == supporter } }
                ?: throw AssertionError("top supporters after a cheer: ${supporters(top()?.view)}")

        // Opened again from the channel page.
        main.onBackPressed()
        shows<ChannelFragment>("Lanterns on the Water")
        tapRow("Lanterns on the Water")
        shows<ProjectFragment>("Lanterns on the Water", "1,210", "/ 5,000 pt")
        StandIns.await { supporters(top()?.view).takeIf { it == supporter } }
                ?: throw AssertionError("top supporters opened again: ${supporters(top()?.view)}")
    }

    // A second cheer with another item adds to the first (a cheer's points are its coins); a cheer beyond the
    // coins left is refused by the sheet, which says so and opens the not-enough dialog.
    @Test
    fun aSecondCheerWithAnotherItemAndOneBeyondTheCoinsLeft() {
        openProject("213", 150)
        assertEquals(true, cheer("Clap"))
        shows<ProjectFragment>("1,210", "You cheered 10 pt")
        assertEquals(true, cheer("Star"))
        shows<ProjectFragment>("1,310", "You cheered 110 pt", "${guest()} cheered with Star ×1", "${guest()} cheered with Clap ×1")

        // 40 coins left: a star (100) is more than that.
        openSheet()
        StandIns.await { shown(sheetView())?.takeIf { it.contains("Balance: 40 coins") } }
                ?: throw AssertionError("sheet shows ${shown(sheetView())}")
        send("Star", 1)
        assertEquals(true, shown(sheetView())!!.contains("Not enough coins."))
        StandIns.await { main.supportFragmentManager.findFragmentByTag("dialog_currency_not_enough") }
                ?: throw AssertionError("no not-enough dialog; toast ${ShadowToast.getTextOfLatestToast()}")
    }

    // The coin shop opened from the cheer sheet loads the balance again; the sheet bound to it keeps the chosen item's total.
    @Test
    fun theCheerSheetKeepsTheChosenTotalAfterTheCoinShop() {
        openProject("213", 100)
        openSheet()
        StandIns.await { shown(sheetView())?.takeIf { it.contains("Balance: 100 coins") } }
                ?: throw AssertionError("sheet shows ${shown(sheetView())}")
        val items = sheetView()!!.findViewById<ViewGroup>(R.id.cheerItemLayout)!!
        click((0 until items.childCount).map { items.getChildAt(it) }.filterIsInstance<CheerItemView>().single { it.cheerItem?.name == "Clap" })
        grantCoins(50)
        click(sheetView()!!.findViewById(R.id.purchaseButton)!!)
        val sheet = StandIns.await { shown(sheetView())?.takeIf { it.contains("Balance: 150 coins") } }
                ?: throw AssertionError("sheet shows ${shown(sheetView())}")
        assertTrue(sheet.toString(), sheet.contains("Total: 10 coins"))
        // The coin server outlives this class's API stand-in, whose user ids come again: none is left holding coins.
        StandIns.coins.cheer(userId(), 150, "Spent")
    }

    // The project page lists the latest three cheers and opens the full history, which lists every cheer;
    // the coin history lists the welcome coins and the cheers' spending.
    @Test
    fun theFullCheerHistoryAndTheCoinHistoryListEveryCheer() {
        openProject("214", 500)
        assertEquals(true, cheer("Clap"))
        assertEquals(true, cheer("Clap", 2))
        assertEquals(true, cheer("Star"))
        assertEquals(true, cheer("Clap", 3))
        val page = shows<ProjectFragment>("1,360", "Cheer history", "cheered with Clap ×3")
        assertEquals(3, shown(page.view)!!.count { it.contains(" cheered with ") })

        click(readMore(page.view!!, "Cheer history"))
        val history = shows<ProjectCheerHistoryFragment>("cheered with Clap ×1")
        assertEquals(listOf("Clap ×3", "Star ×1", "Clap ×2", "Clap ×1"),
                shown(history.view)!!.filter { it.contains(" cheered with ") }.map { it.substringAfter(" cheered with ") })

        main.mainAction.postChangeFragment(CurrencyManagementFragment.newInstance(null))
        val coins = shows<CurrencyManagementFragment>("Paper Boats", "Welcome coins")
        assertEquals(4, shown(coins.view)!!.count { it == "Paper Boats" })
    }

    // A message link opens that message in the detail pane, for each of two messages.
    @Test
    fun aMessageLinkOpensThatMessage() {
        open("freshlive://message/12")
        val twelve = shows<MessageFragment>("Cranes news", "A new fold tonight")
        assertFalse(shown(twelve.view)!!.contains("The lanterns are lit"))
        main.deepLinkAction.appDeepLink(main, "freshlive://message/11")
        val eleven = shows<MessageFragment>("Harbor news", "The lanterns are lit")
        assertFalse(shown(eleven.view)!!.contains("A new fold tonight"))
    }

    /** The titles of the inbox rows on top that show the unread mark, once it lists [count] messages. */
    private fun unread(count: Int): List<String> = StandIns.await {
        val list = (top() as? MessageFragment)?.view?.let { tall(it).findViewById<RecyclerView>(R.id.recyclerView) }?.takeIf { it.childCount == count }
        list?.let { (0 until it.childCount).map { i -> it.getChildAt(i) } }
    }?.filter { it.findViewById<View>(R.id.notificationIcon)!!.isShown }?.map { it.findViewById<TextView>(R.id.messageTitle)!!.text.toString() }
            ?: throw AssertionError("no inbox of $count; on top: ${top()}, shows ${shown(top()?.view)}")

    // The inbox opened again from My page shows the message opened read and the others still unread.
    @Test
    fun theInboxOpenedAgainKeepsTheUnopenedMessagesUnread() {
        main = Robolectric.buildActivity(MainActivity::class.java, StandIns.signIn()).setup().get()
        main.bottomBar.getTabWithId(R.id.bottomBarMyPage)!!.performClick()
        tapRow("Messages")
        assertEquals(listOf("Cranes news", "Harbor news", "Welcome", "New guest", "Cup entry"), unread(5))
        tapRow("New guest")
        shows<MessageFragment>("A guest joins tonight")
        main.onBackPressed()
        StandIns.await { top() as? MyPageFragment } ?: throw AssertionError("back from the inbox: on top ${top()}")
        tapRow("Messages")
        assertEquals(listOf("Cranes news", "Harbor news", "Welcome", "Cup entry"), unread(5))
    }

    // A channel's pickup program on air previews in its section: scrolled into view on a phone, its stream plays, muted.
    @Test
    @Config(qualifiers = BrowseJobsTest.PHONE)
    fun theChannelsPickupProgramOnAirPlaysItsPreview() {
        open("freshlive://channel/$LIGHTHOUSE")
        fun find(v: View): ChannelPickupPlayerLayout? = v as? ChannelPickupPlayerLayout
                ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        // Scrolled as a user does (the page's own layout, not a tall one), until the section's preview is on screen.
        val preview = StandIns.await {
            val list = (top() as? ChannelFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView)
            list?.let { find(it) ?: run { it.scrollBy(0, 100); null } }
        } ?: throw AssertionError("no pickup preview on the page")
        val player = StandIns.await(40_000) { preview.playerView.player?.takeIf { it.currentMediaItem != null && it.playWhenReady } }
                ?: throw AssertionError("the pickup program does not play")
        val uri = player.currentMediaItem!!.playbackProperties!!.uri.toString()
        assertTrue(uri, uri.contains("/streams/lh-on-1.m3u8"))
        assertEquals(0f, (player as SimpleExoPlayer).volume, 0f)
    }

    // The channel's subscription row shows the store's price of the channel's own product.
    @Test
    fun theSubscriptionRowShowsTheStoresPrice() {
        BillingClient.offerSkuForTest(SkuDetails("""{"productId": "sub_harbor", "type": "subs", "price": "¥480"}"""))
        BillingClient.offerSkuForTest(SkuDetails("""{"productId": "sub_cranes", "type": "subs", "price": "¥250"}"""))
        open("freshlive://channel/$HARBOR")
        shows<ChannelFragment>("Harbor Lights", "¥480 / month")
        main.deepLinkAction.appDeepLink(main, "freshlive://channel/$CRANES")
        shows<ChannelFragment>("Paper Cranes", "¥250 / month")
    }

    // The archive list pages on through its own scroll to the channel's last archive.
    @Test
    fun theArchiveListPagesToItsEnd() {
        open("freshlive://channel/$HARBOR")
        val page = shows<ChannelFragment>("Archives", "Harbor Past")
        // The section title's read-more opens the full archive list.
        click(readMore(page.view!!, "Archives"))
        val list = StandIns.await { (top() as? ChannelProgramListFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
                ?: throw AssertionError("no archive list; on top: ${top()}")
        assertEquals(25, list.adapter!!.itemCount)
        // Scrolled to its end, the list asks for the next page.
        StandIns.await {
            list.scrollBy(0, 100_000)
            list.adapter!!.itemCount.takeIf { it == 30 }
        } ?: throw AssertionError("archive list has ${list.adapter!!.itemCount} rows")
    }

    // A channel followed in one visit, opened from the Follow tab after the app is opened again, plays its
    // programs: one after a minimize (back), one after a close.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun aFollowedChannelsPageFromTheFollowTabPlaysItsPrograms() {
        StandIns.signIn()
        val visit = Robolectric.buildActivity(MainActivity::class.java, StandIns.dispatch("freshlive://channel/102"))
        main = visit.setup().get()
        click(StandIns.await { top()?.view?.takeIf { texts(it).contains("Night Chat") }?.findViewById<View>(R.id.followToggle)?.takeIf { it.isShown } }!!)
        StandIns.await { ShadowToast.getTextOfLatestToast()?.takeIf { it.contains("Night Chat") } } ?: throw AssertionError("not followed")
        visit.pause().stop().destroy()

        main = Robolectric.buildActivity(MainActivity::class.java, StandIns.signIn()).setup().get()
        main.bottomBar.getTabWithId(R.id.bottomBarFollow)!!.performClick()
        val pages = StandIns.await { (top() as? FollowFragment)?.view?.findViewById<ViewPager>(R.id.viewPager) }!!
        pages.currentItem = (0 until pages.adapter!!.count).first { pages.adapter!!.getPageTitle(it) == main.getString(R.string.follow_tab_channels) }
        val channels = StandIns.await { (0 until pages.childCount).map { pages.getChildAt(it) }.firstOrNull { it is FollowChannelView } }!!
        var row: View = StandIns.await { textView(tall(channels), "Night Chat") }!!
        while (row.parent !is RecyclerView) row = row.parent as View
        click(row)
        /** Taps the channel page's program row (one with its play listener) that shows [title]. */
        fun tap(title: String) = click(StandIns.await {
            val list = (top() as? ChannelFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView)
            list?.let { tall(it); (0 until it.childCount).map { i -> it.getChildAt(i) }.firstOrNull { it.hasOnClickListeners() && title in texts(it) } }
        } ?: throw AssertionError("no row $title; on top: ${top()}, shows ${shown(top()?.view)}"))
        tap("Morning Talk")
        playing(main, "/streams/pg-chat-past.m3u8", ready = false)
        assertEquals(ControlMode.Normal(), mode(main, ControlMode.Normal()))
        main.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals(ControlMode.Disabled, mode(main, ControlMode.Disabled))
        tap("Midnight Talk")
        playing(main, "/streams/pg-chat-live.m3u8", ready = false)
        assertEquals(ControlMode.Normal(), mode(main, ControlMode.Normal()))
        main.playerAction.launch(ControlMode.Hidden)
        assertEquals(ControlMode.Hidden, mode(main, ControlMode.Hidden))
        tap("Morning Talk")
        playing(main, "/streams/pg-chat-past.m3u8", ready = false)
    }
}
