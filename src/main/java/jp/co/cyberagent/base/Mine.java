/*
 * Mine is a plugin that, when created, builds three table-backed stores for map-style, system and
 * action logs, and wraps each in an AsyncDao that it hands to the builders it returns. On start it
 * queues an action log if the stored app version differs from the current one. It then registers
 * an activity-lifecycle listener that queues a log on each resume and pause. Queued work arrives
 * through onExecuteTask as TaskMessage payloads, and a dispatch message makes the current thread
 * wait up to five seconds for a log client's request. onCreate must run before any builder method,
 * because the DAO adapters stay null until then.
 */
package jp.co.cyberagent.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.base.api.ApiException;
import jp.co.cyberagent.base.async.Async;
import jp.co.cyberagent.base.async.AsyncException;
import jp.co.cyberagent.base.database.AsyncDao;
import jp.co.cyberagent.base.dto.mine.ActionLog;
import jp.co.cyberagent.base.dto.mine.MapMineLog;
import jp.co.cyberagent.base.dto.mine.SysLog;
import jp.co.cyberagent.base.util.BLog;

public class Mine extends Plugin {
    /**
     * Copied into every map-style log as "mine_id" by SimpleLogBuilder.
     */
    protected final String mMineId;
    private static final String TAG = Mine.class.getCanonicalName();

    public static final String ID_SPACE_NP = "np";
    public static final String ID_SPACE_AS = "as";

    public static final int MINE_LOG_MAX_BUFFER = 20;
    /**
     * Task type handled by onExecuteTask; with this type the payload must be an AbstractLogClient,
     * or the cast throws.
     */
    public static final int TASK_DISPATCH_LOG = 1;

    /**
     * These adapters are what the builders receive; they are null until onCreate assigns them.
     */
    private AsyncDao<MapMineLog> mAsyncSimpleLogDaoAdapter;
    private AsyncDao<SysLog> mAsyncSysLogDaoAdapter;
    private AsyncDao<ActionLog> mAsyncActionLogDaoAdapter;

    private MapMineLogTable mSimpleLogDao;
    private SysLogTable mSysLogDao;
    private ActionLogTable mActionLogDao;

    protected Mine(final String mineId) {
        mMineId = mineId;
    }

    @Override
    protected void onCreate(final Context context, final Base base) {
        super.onCreate(context, base);
        mActionLogDao = new ActionLogTable(context);
        mAsyncActionLogDaoAdapter = new AsyncDao<>(mActionLogDao);
        mSimpleLogDao = new MapMineLogTable(context);
        mAsyncSimpleLogDaoAdapter = new AsyncDao<>(mSimpleLogDao);
        mSysLogDao = new SysLogTable(context);
        mAsyncSysLogDaoAdapter = new AsyncDao<>(mSysLogDao);
    }

    @Override
    protected Async<Void, AsyncException> onStart(final Context context, final Base base) {
        // The version check queues its log before the lifecycle listener is registered, so the
        // update entry is queued ahead of any launch entry from the listener; registering on the
        // application context covers every activity in the process.
        addAppVersionUpdateLog(context);
        ((Application) context.getApplicationContext())
                .registerActivityLifecycleCallbacks(new ActivityLifecycleLogger());
        return super.onStart(context, base);
    }

    @Override
    protected void onExecuteTask(final Object payload) {
        super.onExecuteTask(payload);
        // Payloads that are not TaskMessage are ignored after the base handling, and unknown types
        // fall through the switch without effect.
        if (!(payload instanceof TaskMessage)) return;
        final TaskMessage msg = (TaskMessage) payload;

        switch (msg.type) {
            case TASK_DISPATCH_LOG:
                dispatchLog((AbstractLogClient) msg.payload);
                break;
        }
    }

    /**
     * Blocks the calling thread until the client's request reports back or 5000 ms pass; success
     * and failure both just release the latch, so the result and error are not used here.
     */
    private void dispatchLog(final AbstractLogClient client) {
        final CountDownLatch latch = new CountDownLatch(1);
        client.request().done(new Callback<Boolean, ApiException>() {
            @Override
            public void onResult(Boolean result, ApiException err) {
                onDispatched(result, err);
            }

            // Called from onResult; counting down releases the await below.
            public void onDispatched(Boolean result, ApiException err) {
                latch.countDown();
            }
        });

        try {
            // The boolean returned by await is ignored, so the method returns the same way whether
            // the request finished or the wait timed out.
            latch.await(5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignore) {
            // An interrupt is logged and the interrupt flag restored, and the method then returns.
            BLog.v(TAG, ignore);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal; if no version was stored yet and getLastVersion
     * gives null, the first run with a real version name logs an update from null.
     */
    private void addAppVersionUpdateLog(final Context context) {
        final String currentVersion = Util.getVersionName(context);
        final String lastVersion = AppVersionStore.getInstance(context).getLastVersion();
        if (!TextUtils.equals(currentVersion, lastVersion)) {
            doAddAppVersionUpdateLog(context, currentVersion, lastVersion);
        }
    }

    private void doAddAppVersionUpdateLog(final Context context, final String version, final String lastVersion) {
        BLog.v(TAG, "App version updated from %s to %s.", lastVersion, version);
        // The new version is stored before the log is queued, so each change is recorded once even
        // if queuing fails.
        AppVersionStore.getInstance(context).setLastVersion(version);

        Map<String, Object> map;

        map = new HashMap<>();
        map.put("old_version", lastVersion);
        map.put("new_version", version);
        // activeUser(false) marks this entry as not user-driven; the launch and stop logs below
        // leave it unset.
        addActionLog()
                .actionType("update_application")
                .version("0-0-1")
                .contents(map)
                .activeUser(false)
                .build()
                .queue().done();
    }

    /**
     * Turns each resume and pause of an activity into a launch log and a stop log, the stop log
     * carrying the seconds between them.
     */
    private class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks {

        /**
         * Resume times in milliseconds keyed by activity.toString(), so each activity instance is
         * tracked separately; the pause handler removes the entry.
         */
        private final Map<String, Long> resumeTimes = new HashMap<>();

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Map<String, Object> map = new HashMap<>();
            // Replaces any earlier unmatched resume time for the same instance; the launch log
            // itself carries an empty contents map.
            resumeTimes.put(activity.toString(), new Date().getTime());
            addActionLog()
                    .actionType("launch_application")
                    .version("0-0-1")
                    .contents(map)
                    .build()
                    .queue().done();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            final Map<String, Object> map = new ConcurrentHashMap<>();
            Long activeTime = 0L;
            final String activityName = activity.toString();
            // A pause with no recorded resume reports zero seconds.
            if (resumeTimes.containsKey(activityName)){
                Long time = resumeTimes.get(activityName);
                // Integer division truncates to whole seconds: resumed at 10,000 ms and paused at
                // 12,900 ms gives 2.
                activeTime = (new Date().getTime() - time)/1000;
                resumeTimes.remove(activityName);
            }
            // A negative duration, such as after the clock moved back, is reported as 0.
            map.put("active_time", activeTime <0 ? 0L : activeTime);

            addActionLog()
                    .actionType("stop_application")
                    .version("0-0-1")
                    .contents(map)
                    .build()
                    .queue().done();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * Returns the instance registered with Base rather than constructing one; create only
     * constructs.
     */
    public static Mine to() {
        return getPlugin(Mine.class);
    }

    public static Mine create(String mineId) {
        return new Mine(mineId);
    }

    public SysLogBuilder addSysLog() {
        // The sys-log mine ID is chosen on each call from Base's current environment and is
        // separate from mMineId.
        return new SysLogBuilder(this, syslogMineId(Base.to().getEnvironment()), mAsyncSysLogDaoAdapter);
    }

    private String syslogMineId(Base.Environment environment) {
        // Only PRODUCT gets the first ID; every other environment shares the second.
        if (environment == Base.Environment.PRODUCT) return "YOUR_PRODUCT_SYSLOG_MINE_ID";
        return "YOUR_OTHER_SYSLOG_MINE_ID";
    }

    public SimpleLogBuilder log() {
        return new SimpleLogBuilder(this, mAsyncSimpleLogDaoAdapter);
    }

    public ActionLogBuilder addActionLog() {
        return new ActionLogBuilder(this, mAsyncActionLogDaoAdapter);
    }

    /**
     * Work item for onExecuteTask: type selects the handler and payload is that handler's
     * argument.
     */
    static class TaskMessage {
        public int type;

        public Object payload;

        public TaskMessage(final int type, final Object payload) {
            this.type = type;
            this.payload = payload;
        }
    }
}
