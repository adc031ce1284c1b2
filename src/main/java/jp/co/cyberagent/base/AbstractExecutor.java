package jp.co.cyberagent.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * An Abstract Executor class.
 */
abstract class AbstractExecutor {
    private static final String TAG = "m";

    private final ExecutorHandler handler;
    private final TaskThreadPool executor;
    private final ExecutorThread thread;

    protected AbstractExecutor(String threadName, int poolSize) {
        executor = new TaskThreadPool(poolSize);
        thread = new ExecutorThread(threadName);
        thread.start();
        handler = new ExecutorHandler(thread.getLooper(), this);
    }

    /**
     * Stops and shuts down this executor.
     */
    public void shutdown() {
        executor.shutdown();
        thread.quit();
    }

    /**
     * Handles an event on a worker thread of the pool.
     *
     * @param what      Event type
     * @param payload   Event context.
     */
    abstract void dispatch(final int what, final Object payload);

    /**
     * Submits {@link #dispatch(int, Object)} to the worker pool unless it is shut down.
     */
    protected void dispatchOnPool(final int what, final Object payload) {
        if (isShutdown()) {
            return;
        }

        submit(new Runnable() {
            @Override
            public void run() {
                dispatch(what, payload);
            }
        });
    }

    protected void sendMessage(int what, Object payload) {
        handler.sendMessage(handler.obtainMessage(what, payload));
    }

    protected Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    protected boolean isShutdown() {
        return executor.isShutdown();
    }

    /**
     * The implementation of {@link Handler} for {@link AbstractExecutor}
     */
    static class ExecutorHandler extends Handler {

        private final AbstractExecutor executor;

        ExecutorHandler(Looper looper, AbstractExecutor executor) {
            super(looper);
            this.executor = executor;
        }

        @Override
        public void handleMessage(Message msg) {
            executor.dispatchOnPool(msg.what, msg.obj);
        }
    }

    /**
     * The implementation of {@link HandlerThread} for {@link AbstractExecutor}
     */
    static class ExecutorThread extends HandlerThread {

        ExecutorThread(String name) {
            super(name, Process.THREAD_PRIORITY_BACKGROUND);
        }
    }

    /**
     * The implementation of {@link java.util.concurrent.ThreadPoolExecutor} for
     * {@link AbstractExecutor}.
     */
    static class TaskThreadPool extends ThreadPoolExecutor {

        TaskThreadPool(int poolSize) {
            super(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(), new PriorityThreadFactory());
        }

        /**
         * The implementation of {@link ThreadFactory} for {@link AbstractExecutor}.
         */
        private static class PriorityThreadFactory implements ThreadFactory {
            @Override
            public Thread newThread(Runnable runnable) {
                return new PriorityThread(runnable);
            }
        }

        private static class PriorityThread extends Thread {
            public PriorityThread(Runnable runnable) {
                super(runnable);
            }

            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                super.run();
            }
        }
    }
}
