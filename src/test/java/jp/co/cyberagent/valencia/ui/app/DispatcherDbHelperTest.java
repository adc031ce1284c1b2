/*
 * Works against the real DispatcherDbHelper database. openModule wraps it with SqlBrite and builds
 * AppModule on it, and ModelUpdateDispatcher is built on that module together with a
 * DatabaseRepository over the same BriteDatabase. The io scheduler and SqlBrite's scheduler are
 * both trampolines. Writes, and the observer emissions they trigger, therefore finish on the
 * calling thread before the next assertion. schema reads table and column names straight from
 * SQLite so the upgrade test can compare layouts. tearDown closes db and resets the RxJava hooks
 * after each test.
 */
package jp.co.cyberagent.valencia.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.google.gson.Gson;
import com.squareup.sqlbrite2.BriteDatabase;
import com.squareup.sqlbrite2.SqlBrite;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import jp.co.cyberagent.valencia.data.JsonConverter;
import jp.co.cyberagent.valencia.data.mapper.DatabaseRepository;
import jp.co.cyberagent.valencia.data.model.Program;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The screen cache database: its schema, the stores of AppModule on it, and the model sync. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application.class)
public class DispatcherDbHelperTest {
    /**
     * This is the file name the upgrade test deletes and recreates at version 1; it has to be the
     * name DispatcherDbHelper opens for that test to mean anything.
     */
    private static final String DB_NAME = "jp.co.cyberagent.valencia.dispatcher.db";
    private final Application app = RuntimeEnvironment.application;
    private final JsonConverter json = new JsonConverter(new Gson());
    /**
     * The registry's action store carries the error events that the start test observes.
     */
    private final RepositoryRegistry registry = new RepositoryRegistry();
    private BriteDatabase db;

    @Before
    public void setUp() {
        // Schedulers.io() is replaced with the trampoline, so work subscribed on io runs
        // synchronously inside the call that starts it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        if (db != null) db.close();
        RxJavaPlugins.reset();
    }

    private AppModule openModule() {
        // openModule sets the db field so tearDown can close it. The upgrade test never calls
        // openModule and leaves db null.
        db = new SqlBrite.Builder().build().wrapDatabaseHelper(new DispatcherDbHelper(app), Schedulers.trampoline());
        return new AppModule(db, json, registry);
    }

    private Program program(String id, String title) {
        // The JSON is built by concatenation, so ids and titles must not contain quotes or
        // backslashes. Every program gets channel c1.
        return json.fromJson("{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"channel\":{\"id\":\"c1\"}}", Program.class);
    }

    private static <T> T last(TestObserver<T> o) {
        // The last value is the state after the most recent write, since each write makes the
        // observer emit again.
        return o.values().get(o.valueCount() - 1);
    }

    private static Map<String, List<String>> schema(SQLiteDatabase db) {
        Map<String, List<String>> tables = new LinkedHashMap<>();
        // SQLite's own sqlite_% tables and Android's android_metadata are skipped, so only the
        // helper's tables are compared.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null)) {
            while (c.moveToNext()) tables.put(c.getString(0), new ArrayList<>());
        }
        for (Map.Entry<String, List<String>> table : tables.entrySet()) {
            try (Cursor c = db.rawQuery("PRAGMA table_info(" + table.getKey() + ")", null)) {
                while (c.moveToNext()) table.getValue().add(c.getString(1));
            }
        }
        return tables;
    }

    @Test
    public void aProgramUpdateReachesEveryScreenCacheThatHoldsTheProgram() {
        AppModule module = openModule();
        ModelUpdateDispatcher dispatcher = new ModelUpdateDispatcher(module, new DatabaseRepository(db));
        module.getAttentionProgramCache().insertPrograms("home", Arrays.asList(program("p1", "old"), program("p2", "other")));
        module.getHistoryProgramTable().insertPrograms("history", Collections.singletonList(program("p1", "old")));
        TestObserver<List<Program>> home = module.getAttentionProgramCache().observeByScreen("home").test();
        TestObserver<List<Program>> history = module.getHistoryProgramTable().observeByScreen("history").test();

        // p1 is held by both caches. After this call, each observer must emit a list in which p1
        // has the new title.
        dispatcher.onProgramSelected(program("p1", "new"));

        assertEquals("new", last(home).get(0).getTitle());
        // p2 keeps its title and its second position in home; only p1 changes.
        assertEquals("other", last(home).get(1).getTitle());
        assertEquals("new", last(history).get(0).getTitle());
    }

    @Test
    public void startClearsEveryCacheTableOfAFreshDatabaseWithoutAnError() {
        AppModule module = openModule();
        // The error observer subscribes before start, so an error raised during start would be
        // recorded.
        TestObserver<ErrorEvent> errors = registry.getActionStore().getErrors().test();
        module.getAttentionProgramCache().insertPrograms("home", Collections.singletonList(program("p1", "t")));
        TestObserver<List<Program>> home = module.getAttentionProgramCache().observeByScreen("home").test();

        new ModelUpdateDispatcher(module, new DatabaseRepository(db)).start();

        errors.assertNoValues();
        // start empties the cache tables, so home's last emission is an empty list.
        assertEquals(Collections.emptyList(), last(home));
    }

    @Test
    public void upgradingFromVersionOneEndsWithTheFreshSchema() {
        // The schema is read from a database the helper has set up before the file is deleted
        // below.
        Map<String, List<String>> fresh = schema(new DispatcherDbHelper(app).getReadableDatabase());
        app.deleteDatabase(DB_NAME);
        SQLiteDatabase old = app.openOrCreateDatabase(DB_NAME, 0, null);
        // A file with user_version 1 makes the next helper open go through onUpgrade from 1 rather
        // than onCreate.
        old.setVersion(1);
        old.close();

        Map<String, List<String>> upgraded = schema(new DispatcherDbHelper(app).getReadableDatabase());

        // Requiring at least 33 tables keeps the loop below from passing on a nearly empty fresh
        // schema.
        assertTrue(fresh.size() >= 33);
        for (Map.Entry<String, List<String>> table : fresh.entrySet()) {
            // Every fresh table must exist after the upgrade with the same column names in the
            // same order. Tables found only in upgraded are not checked.
            assertEquals(table.getKey(), table.getValue(), upgraded.get(table.getKey()));
        }
    }
}
