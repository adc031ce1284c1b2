/*
 * Runs submitted work on a fixed-size pool of background-priority threads, with an optional
 * per-task timeout. Callers post a message to a dedicated HandlerThread, whose handler calls
 * onHandleMessage. That method wraps the payload in a task and submits it to the pool; for timeout
 * messages it also posts the same task to that handler with a delay. Whichever run comes first
 * calls onExecuteTask and the other calls onTimeoutTask, so subclasses supply both. shutdown stops
 * the pool and the handler thread, after which new messages are dropped.
 */
package com.solvoria.android.sdk.common.http;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ログやAPIリクエストを送信するためのタスクをスレッドで実行するときの基底クラス。
 *
 */
abstract class AbstractDispatcher {

	private static final int MESSAGE_TASK = 0;
	private static final int MESSAGE_TIMEOUT = 1;
	
	/**
	 * Pool size used by the no-argument constructor; it is both the core and the maximum size.
	 */
	private static final int DEFAULT_THREAD_COUNT = 3;

	final BackgroundService mService;
	final BackgroundThread mBackgroundThread;
	final BackgroundHandler mHandler;

	protected AbstractDispatcher() {
		this(DEFAULT_THREAD_COUNT);
	}

	protected AbstractDispatcher(int maximumPoolSize) {
		mService = new BackgroundService(maximumPoolSize);

		mBackgroundThread = new BackgroundThread();
		// getLooper on the next step needs the thread started; it waits until the looper exists.
		mBackgroundThread.start();

		mHandler = new BackgroundHandler(mBackgroundThread.getLooper(), this);
	}

	public void shutdown() {
		mService.shutdown();
		mBackgroundThread.quit();
	}

	/**
	 * 現在のスレッドプールのサイズを変更する。
	 * @param nThreads 変更するスレッド数
	 */
	public void setThreadPoolSize(int nThreads) {
		if(isShutdown()) {
			return;
		}

		mService.setThreadPoolSize(nThreads);
	}

	/**
	 * バックグランドスレッドでメッセージを受け取ったときに呼ばれる。</br>
	 * 継承先でメッセージのタイプによって処理を振り分ける。
	 * @param what メッセージのタイプ。
	 * @param timeout
	 * @param data
	 */
	protected void onHandleMessage(int what, int timeout, int data, Object obj) {
		if(isShutdown()) {
			return;
		}

		// The same task object may run twice, once by the pool and once by the delayed handler
		// post; the synchronized test-and-set on mIsStart lets the first run execute the work and
		// sends the second down the timeout path.
		BackgroundTask task = new BackgroundTask() {
			@Override
			public void run() {
				boolean started;
				synchronized (this) {
					started = mIsStart;
					mIsStart = true;
				}
				if(started) {
					onTimeoutTask(mFuture, obj, data);
				} else {
					onExecuteTask(obj, data);
				}
			}
		};

		try {
			// mFuture is stored so the timeout path can check or cancel the pool's run of this
			// task.
			task.mFuture = submit(task);
		} catch (RejectedExecutionException e) {
			// The pool was shut down after the check above; the message is discarded.
			return;
		}

		if(what == MESSAGE_TIMEOUT) {
			// timeout is in milliseconds as passed to sendMessageWithTimeout; for example 5000
			// posts the timeout run five seconds after submission, whether or not the pool has
			// started the task yet.
			mHandler.postDelayed(task, timeout);
		}
	}

	/**
	 * タイムアウト値なしでタスクを投入。
	 * @param obj 継承先に引き渡す実行すべきタスク。
	 */
	protected <T> void sendMessage(Object obj) {
		sendMessage(obj, 0);
	}

	/**
	 * タイムアウト値なしでタスクを投入。
	 * @param obj 継承先に引き渡す実行すべきタスク。
	 */
	protected <T> void sendMessage(Object obj, int buildCustomData) {
		// arg1 carries the timeout, 0 here, and arg2 the caller's custom value; BackgroundHandler
		// unpacks them in that order into onHandleMessage.
		mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_TASK, 0, buildCustomData, obj));
	}

	/**
	 * タイムアウト値ありでタスクを投入。
	 * @param obj 継承先に引き渡す実行すべきタスク。
	 * @param timeoutMs タスクが開始される前に指定時間を満了したら、タスクを中止する。
	 */
	protected <T> void sendMessageWithTimeout(Object obj, int timeoutMs) {
		sendMessageWithTimeout(obj, timeoutMs, 0);
	}

	protected <T> void sendMessageWithTimeout(Object obj, int timeoutMs, int buildCustomData) {
		mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_TIMEOUT, timeoutMs, buildCustomData, obj));
	}

	abstract void onExecuteTask(Object obj, int buildCustomData);

	abstract void onTimeoutTask(Future<?> future, Object obj, int buildCustomData);

	protected Future<?> submit(Runnable task) {
		return mService.submit(task);
	}

	protected boolean isShutdown() {
		return mService.isShutdown();
	}

	//-----------------------------------------------------------------------------
	private static class BackgroundThreadFactory implements ThreadFactory {
		@Override
		public Thread newThread(Runnable runnable) {
			PriorityBackgroundThread thread = new PriorityBackgroundThread(runnable);
			return thread;
		}
	}

	//-----------------------------------------------------------------------------
	private static class PriorityBackgroundThread extends Thread {

		public PriorityBackgroundThread(Runnable runnable) {
			super(runnable);
		}

		@Override
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			super.run();
		}
	}

	//-----------------------------------------------------------------------------
	static class BackgroundService extends ThreadPoolExecutor {
		BackgroundService(int maximumPoolSize) {
			// Core equals maximum and the queue is unbounded, so the pool keeps a fixed number of
			// threads and extra tasks wait in the queue instead of being rejected.
			super(maximumPoolSize, maximumPoolSize,
					0L, TimeUnit.MILLISECONDS,
					new LinkedBlockingQueue<Runnable>(),
					new BackgroundThreadFactory());

		}

		/**
		 * 現在のスレッドプールのサイズを変更する。
		 * @param nThreads 変更するスレッド数
		 */
		void setThreadPoolSize(int nThreads) {
			setCorePoolSize(nThreads);
			setMaximumPoolSize(nThreads);
		}
	}

	//-----------------------------------------------------------------------------
	static class BackgroundHandler extends Handler {

		private final AbstractDispatcher mDispatcher;

		BackgroundHandler(Looper looper, AbstractDispatcher dispatcher) {
			super(looper);
			mDispatcher = dispatcher;
		}

		@Override
		public void handleMessage(Message msg) {
	        mDispatcher.onHandleMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
	    }
	}

	//-----------------------------------------------------------------------------
	abstract static class BackgroundTask implements Runnable {
		Future<?> mFuture;
		boolean mIsStart;
	}

	//-----------------------------------------------------------------------------
	static class BackgroundThread extends HandlerThread {
		BackgroundThread() {
			super("LogExecutorThread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
		}
	}
}
