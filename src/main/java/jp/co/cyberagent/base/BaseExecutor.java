/*
 * Runs Base startup and plugin work on a pool with one thread. Messages sent through the inherited
 * handler thread become dispatch calls on that pool, so the plugin start and plugin tasks run one
 * at a time, in the order they were sent. Initialization runs on the main thread first and ends by
 * queuing the plugin start as a message.
 */
package jp.co.cyberagent.base;

/**
 * A implementation of {@link AbstractExecutor} for {@link Base}.
 */
class BaseExecutor extends AbstractExecutor {
    private static final int MSG_START_PLUGINS = -2;
    private static final int MSG_TASK = 1;

    private static class PluginTask {
        final Plugin plugin;
        final Object payload;

        PluginTask(Plugin plugin, Object payload) {
            this.plugin = plugin;
            this.payload = payload;
        }
    }

    BaseExecutor() {
        // A pool size of 1 keeps all dispatched work strictly sequential.
        super("BaseExecutor", 1);
    }

    @Override
    void dispatch(int what, Object payload) {
        switch (what) {
            case MSG_START_PLUGINS:
                startPlugins((Base) payload);
                break;

            case MSG_TASK:
                runPluginTask((PluginTask) payload);
                break;

            default:
                break;
        }
    }

    public void initialize(final Base base) {
        Runnable initTask = new Runnable() {
            @Override
            public void run() {
                BaseInitializer.initializePlugins(base, BaseExecutor.this);
            }
        };

        // The task runs at once when the caller is already on the main looper's thread and is
        // posted otherwise, so initializePlugins always runs on the main thread.
        if (Base.MAIN_HANDLER.getLooper().getThread() == Thread.currentThread()) {
            initTask.run();
        } else {
            Base.MAIN_HANDLER.post(initTask);
        }
    }

    public void scheduleStart(Base base) {
        sendMessage(MSG_START_PLUGINS, base);
    }

    public void stop(Base base) {
        Base.MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                BaseInitializer.stopNetworkMonitor();
            }
        });
        // Once the pool is shut down, dispatchOnPool drops any later start or task messages.
        shutdown();
    }

    private void startPlugins(Base base) {
        BaseInitializer.startPlugins(base);
    }

    public void execute(Plugin plugin, Object payload) {
        sendMessage(MSG_TASK, new PluginTask(plugin, payload));
    }

    private void runPluginTask(PluginTask task) {
        // A null task, or a task without a plugin, is skipped without error.
        if (task == null || task.plugin == null) {
            return;
        }

        task.plugin.onExecuteTask(task.payload);
    }

}
