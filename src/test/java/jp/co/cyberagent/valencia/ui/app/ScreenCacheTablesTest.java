/*
 * Covers ScreenProgramTable, ScreenChannelTable, ScreenProjectStore and RankingProgramTable. Each
 * is created from its companion's createTableSql under a name chosen here, all in one in-memory
 * database. The tables keep rows per screen id and offer observers per screen. With the io and
 * SqlBrite schedulers on the trampoline, each write emits to matching observers before it returns.
 * Tests therefore read an observer's last emitted list right after the write. Models are built
 * from small JSON strings through JsonConverter.
 */
package jp.co.cyberagent.valencia.ui.app;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.google.gson.Gson;
import com.squareup.sqlbrite2.BriteDatabase;
import com.squareup.sqlbrite2.SqlBrite;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import jp.co.cyberagent.valencia.data.JsonConverter;
import jp.co.cyberagent.valencia.data.model.Channel;
import jp.co.cyberagent.valencia.data.model.Program;
import jp.co.cyberagent.valencia.data.model.Project;
import jp.co.cyberagent.valencia.data.model.RankingProgram;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The rules of the screen cache bases that every screen table inherits. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application.class)
public class ScreenCacheTablesTest {
    private final JsonConverter json = new JsonConverter(new Gson());
    private BriteDatabase db;
    private ScreenProgramTable programs;
    private ScreenChannelTable channels;
    private ScreenProjectStore projects;
    private RankingProgramTable rankings;

    @Before
    public void open() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // A null name gives an in-memory database, which is new for each test and gone after
        // close. With version 1 and a new database, only onCreate runs.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(RuntimeEnvironment.application, null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                // These table names must match the ones passed to the table objects below, since
                // each object is given its table name in its constructor.
                d.execSQL(ScreenProgramTable.Companion.createTableSql("programs"));
                d.execSQL(ScreenChannelTable.Companion.createTableSql("channels"));
                d.execSQL(ScreenProjectStore.Companion.createTableSql("projects"));
                d.execSQL(RankingProgramTable.Companion.createTableSql("rankings"));
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        };
        // The trampoline makes SqlBrite deliver query emissions on the thread that made the write.
        db = new SqlBrite.Builder().build().wrapDatabaseHelper(helper, Schedulers.trampoline());
        programs = new ScreenProgramTable(db, json, "programs");
        channels = new ScreenChannelTable(db, json, "channels");
        projects = new ScreenProjectStore(db, json, "projects");
        rankings = new RankingProgramTable(db, json, "rankings");
    }

    @After
    public void close() {
        db.close();
        RxJavaPlugins.reset();
    }

    private Program program(String id, String channelId) {
        // Each program embeds a channel titled "old"; the channel update test checks which
        // programs keep that title.
        return json.fromJson("{\"id\":\"" + id + "\",\"channel\":{\"id\":\"" + channelId + "\",\"title\":\"old\"}}", Program.class);
    }

    private Channel channel(String id, String title) {
        return json.fromJson("{\"id\":\"" + id + "\",\"title\":\"" + title + "\"}", Channel.class);
    }

    private static List<String> programIds(TestObserver<List<Program>> o) {
        List<String> ids = new ArrayList<>();
        // Only the latest emission is read, so the observer must have emitted at least once.
        for (Program p : o.values().get(o.valueCount() - 1)) ids.add(p.getId());
        return ids;
    }

    @Test
    public void programsAreStoredAndReadPerScreenAndReplacingDropsTheOldOnes() {
        // Both observers subscribe before any write, and "other" is never written, so it must stay
        // empty through home's changes.
        TestObserver<List<Program>> home = programs.observeByScreen("home").test();
        TestObserver<List<Program>> other = programs.observeByScreen("other").test();

        // insertPrograms returns the number of rows written, 2 here.
        assertEquals(2, programs.insertPrograms("home", Arrays.asList(program("p1", "c1"), program("p2", "c1"))));
        assertEquals(Arrays.asList("p1", "p2"), programIds(home));

        // The replacement drops home's p1 and p2 and leaves only p3.
        programs.replaceScreenPrograms("home", Collections.singletonList(program("p3", "c2")));
        assertEquals(Collections.singletonList("p3"), programIds(home));
        assertEquals(Collections.emptyList(), programIds(other));
    }

    @Test
    public void upsertKeepsOneRowPerProgramOnAScreen() {
        TestObserver<List<Program>> home = programs.observeByScreen("home").test();

        // The same program is upserted twice on the same screen, and a single row remains.
        programs.upsertProgram("home", program("p1", "c1"));
        programs.upsertProgram("home", program("p1", "c1"));

        assertEquals(Collections.singletonList("p1"), programIds(home));
    }

    @Test
    public void aChannelUpdateRewritesTheChannelInsideEveryCachedProgramOfIt() {
        programs.insertPrograms("home", Arrays.asList(program("p1", "c1"), program("p2", "c2")));
        TestObserver<List<Program>> home = programs.observeByScreen("home").test();

        // updateChannel rewrites the embedded channel in cached programs with id c1. p1 gets
        // "new"; p2 on c2 keeps "old".
        programs.updateChannel(channel("c1", "new"));

        List<Program> last = home.values().get(home.valueCount() - 1);
        assertEquals("new", last.get(0).getChannel().getTitle());
        assertEquals("old", last.get(1).getChannel().getTitle());
    }

    @Test
    public void channelsOfOneScreenDoNotDisturbObserversOfAnother() {
        TestObserver<List<Channel>> a = channels.observeChannels("a").test();
        TestObserver<List<Channel>> b = channels.observeChannels("b").test();

        channels.addChannels("a", Collections.singletonList(channel("c1", "one")));
        channels.notifyChanged("b");

        assertEquals("c1", a.values().get(a.valueCount() - 1).get(0).getId());
        // The insert's change signal carries no screen id; screen b's observer must survive it
        // and see its own empty reset.
        b.assertNoErrors();
        assertEquals(Collections.emptyList(), b.values().get(b.valueCount() - 1));
    }

    private Project project(String id) {
        return json.fromJson("{\"id\":\"" + id + "\",\"title\":\"" + id + "\"}", Project.class);
    }

    @Test
    public void theLastSavedProjectIsTheLastOneAndReplacingByNoneEmptiesTheList() {
        TestObserver<List<Project>> home = projects.observeProjects("home").test();
        // p2 is saved before p1, so the last saved project is p1 regardless of how the ids sort.
        projects.insertProject("home", project("p2"));
        projects.insertProject("home", project("p1"));
        // blockingFirst takes the value current at subscription.
        assertEquals("p1", projects.observeLastProject("home").blockingFirst().getOrNull().getId());

        // An empty replacement list removes all of the screen's rows, and the observer's latest
        // list is empty.
        projects.replaceProjects("home", Collections.<Project>emptyList());
        assertEquals(Collections.emptyList(), home.values().get(home.valueCount() - 1));
    }

    @Test
    public void aRankingOnceEmptyShowsItsLaterRowsToANewObserver() {
        // The screen is signalled while it still has no rows, then filled, and only after that
        // observed by a new subscriber.
        rankings.notifyScreenChanged("daily");
        rankings.replaceForScreen("daily", Collections.singletonList(
                json.fromJson("{\"id\":\"r1\",\"program\":{\"id\":\"p1\"}}", RankingProgram.class)));

        TestObserver<List<RankingProgram>> daily = rankings.observeByScreen("daily").test();
        List<RankingProgram> shown = daily.values().get(daily.valueCount() - 1);
        // An empty list is compared as null, so a missing row fails as an assertion message rather
        // than an index error.
        assertEquals("p1", shown.isEmpty() ? null : shown.get(0).getProgram().getId());
    }
}
