/*
 * Runs integer-coded tasks in the background in two stages. sendMessage queues a message on one
 * background looper thread, whose handler passes it to onHandleMessage. onHandleMessage submits
 * onExecuteTask to a fixed pool of worker threads and passes the resulting Future to onSubmitted.
 * Messages are taken in order, but tasks run concurrently and may finish in any order, and
 * shutdown() stops both the pool and the looper thread.
 */
package com.solvoria.android.sdk.common.dispatcher;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AbstractDispatcher {
	
	private static final int DEFAULT_THREAD_COUNT = 3;

	private static final String DEFAULT_THREAD_NAME = "DispatcherThread";
	
	final BackgroundHandler mHandler;
	
	final BackgroundService mService;
	
	final BackgroundThread mBackgroundThread;
	
	protected AbstractDispatcher() {
		this(DEFAULT_THREAD_COUNT, DEFAULT_THREAD_NAME);
	}
	
	protected AbstractDispatcher(int threads) {
		this(threads, DEFAULT_THREAD_NAME);
	}

	protected AbstractDispatcher(int threads, String thread) {
		mService = new BackgroundService(threads);
		mBackgroundThread = new BackgroundThread(thread);
		// The thread must be started before getLooper(), which waits until its looper exists.
		mBackgroundThread.start();
		mHandler = new BackgroundHandler(mBackgroundThread.getLooper(), this);
	}
	
	public void shutdown() {
		mService.shutdown();
		mBackgroundThread.quit();
	}

	protected void onHandleMessage(final int what, final Object object) {
		// Messages that still arrive after shutdown are dropped here instead of being submitted.
		if (isShutdown()) {
			return;
		}

		Future<?> future;
		try {
			future = submit(new Runnable() {
				@Override
				public void run() {
					onExecuteTask(what, object);
				}
			});
		} catch (RejectedExecutionException e) {
			// The pool was shut down after the check above; the message is discarded.
			return;
		}
		onSubmitted(future, what, object);
	}

	protected <T> void sendMessage(int what, final Object object) {
		Message message = mHandler.obtainMessage(what, object);
		mHandler.sendMessage(message);
	}
	
	protected Future<?> submit(Runnable task) {
		return mService.submit(task);
	}
	
	protected boolean isShutdown() {
		return mService.isShutdown();
	}

	protected void onSubmitted(final Future<?> future, final int what, final Object object) {
		// 子クラス用
	}
	
	/**
	 * Package-private, so only subclasses in this package can implement it; it runs on a pool
	 * thread.
	 */
	abstract void onExecuteTask(int what, Object object);
	
	static class BackgroundThread extends HandlerThread {
		
		BackgroundThread(String name) {
			super(name, Process.THREAD_PRIORITY_BACKGROUND);
		}
	}
	
	static class BackgroundService extends ThreadPoolExecutor {
		
		BackgroundService(int threads) {
			// Core and maximum size are equal and the queue is unbounded, so at most the given
			// number of tasks run at once; with the default of 3, a fourth task waits in the
			// queue.
			super(threads, threads, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new BackgroundThreadFactory());
		}
		
		private static class BackgroundThreadFactory implements ThreadFactory {

			@Override
			public Thread newThread(Runnable r) {
				return new BackgroundThread(r);
			}
		}
		
		private static class BackgroundThread extends Thread {

			public BackgroundThread(Runnable r) {
				super(r);
			}
			
			@Override
			public void run() {
				// Set inside run because setThreadPriority applies to the calling thread, which
				// here is the new worker.
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				super.run();
			}
		}
	}
	
	static class BackgroundHandler extends Handler {
		
		private final AbstractDispatcher mDispatcher;
		
		BackgroundHandler(Looper looper, AbstractDispatcher dispatcher) {
			super(looper);
			mDispatcher = dispatcher;
		}

		@Override
		public void handleMessage(Message msg) {
			mDispatcher.onHandleMessage(msg.what, msg.obj);
		}
	}
}
