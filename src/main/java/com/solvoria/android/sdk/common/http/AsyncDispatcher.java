/*
 * Runs HttpExecutor requests in the background and sizes the thread pool to the current network.
 * execute queues a request with or without a timeout; the pool run calls dispatch, and the timeout
 * run cancels a request still in progress. After startObserveNetworkState, connectivity broadcasts
 * reach onNetworkStateChanged. It sets the pool to four threads on Wi-Fi, WiMAX or Ethernet and
 * three otherwise.
 */
package com.solvoria.android.sdk.common.http;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.Future;

/**
 * {@link HttpExecutor}を非同期に使用するクラス。</br>
 * タイムアウトの有無に応じて使い分ける。
 *
 */
class AsyncDispatcher extends AbstractDispatcher {

	private NetworkBroadcastReceiver mNetworkBroadcastReceiver;

	public AsyncDispatcher() {
		super();
	}

	/**
	 * タイムアウトの設定を行うHTTPリクエストを実行する。
	 * @param executor HTTPリクエストのタスク
	 * @param timeout タイムアウト設定値
	 */
	public void execute(HttpExecutor<?> executor, int timeout) {
		sendMessageWithTimeout(executor, timeout);
	}

	/**
	 * タイムアウトを設定しないHTTPリクエストを実行する。
	 * @param executor HTTPリクエストのタスク
	 */
	public void execute(HttpExecutor<?> executor) {
		sendMessage(executor);
	}

	@Override
	void onExecuteTask(Object obj, int buildCustomData) {
		((HttpExecutor<?>)obj).dispatch();
	}

	@Override
	void onTimeoutTask(Future<?> future, Object obj, int buildCustomData) {
		// If the pool run has already completed or been cancelled, there is nothing left to stop.
		if(future.isDone()) {
			return;
		}
		((HttpExecutor<?>)obj).cancel();
		// The requester is cancelled first to abort the HTTP call itself; cancel(true) then
		// interrupts the worker thread, or keeps the task from starting if it is still queued.
		future.cancel(true);
	}

	/**
	 * ネットワークのステートに関する監視の開始。
	 * @param context
	 */
	public void startObserveNetworkState(Context context) {
		// Without ACCESS_NETWORK_STATE no receiver is registered and the pool keeps its default
		// size of three.
		if(!hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
			return;
		}

		mNetworkBroadcastReceiver = new NetworkBroadcastReceiver(context.getApplicationContext(), this);
		mNetworkBroadcastReceiver.register();
	}

	/**
	 * ネットワークのステートに関する監視の終了
	 * @param context
	 */
	public void stopObserveNetworkState(Context context) {
		if(mNetworkBroadcastReceiver != null) {
			mNetworkBroadcastReceiver.unregister();
			// Clearing the field makes a repeated stop call a no-op instead of unregistering
			// twice.
			mNetworkBroadcastReceiver = null;
		}
	}

	/**
	 * ネットワークのステートに応じてスレッドプールのサイズを変更する。
	 * @param newState 最新のネットワークのステート
	 */
	void onNetworkStateChanged(NetworkInfo newState) {
		// No active network, or one that is neither connected nor connecting, falls back to three
		// threads.
		if(newState == null || !newState.isConnectedOrConnecting()) {
			setThreadPoolSize(3);
			return;
		}

		switch(newState.getType()) {
		case ConnectivityManager.TYPE_WIFI:
		case ConnectivityManager.TYPE_WIMAX:
		case ConnectivityManager.TYPE_ETHERNET:
			setThreadPoolSize(4);
			break;
		default:
			setThreadPoolSize(3);
		}
	}

	private static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	static class NetworkBroadcastReceiver extends BroadcastReceiver {

		private final Context mContext;
		private final AsyncDispatcher mDispatcher;

		NetworkBroadcastReceiver(Context context, AsyncDispatcher dispatcher) {
			mContext = context;
			mDispatcher = dispatcher;
		}

		void register() {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			mContext.registerReceiver(this, intentFilter);
		}

		void unregister() {
			mContext.unregisterReceiver(this);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent == null) {
				return;
			}

			if(!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				return;
			}

			ConnectivityManager connectivityManager =
					(ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			mDispatcher.onNetworkStateChanged(connectivityManager.getActiveNetworkInfo());
		}
	}
}
