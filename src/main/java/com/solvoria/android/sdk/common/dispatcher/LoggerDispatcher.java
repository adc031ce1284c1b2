/*
 * Turns send, save and dispatch into what-codes for AbstractDispatcher; onExecuteTask maps each
 * code back to the matching abstract perform method.
 */
package com.solvoria.android.sdk.common.dispatcher;

import java.util.List;

/**
 * ログの送信・保存・溜めたログの一括送信を、プールのスレッドで順に実行する。
 */
public abstract class LoggerDispatcher<T> extends AbstractDispatcher {

	private static final int WHAT_SEND = 0;
	private static final int WHAT_SAVE = 1;
	private static final int WHAT_DISPATCH = 2;

	protected LoggerDispatcher() {
		super(1);
	}

	public void send(T log) {
		sendMessage(WHAT_SEND, log);
	}

	public void save(T log) {
		sendMessage(WHAT_SAVE, log);
	}

	public void dispatch(List<T> logs) {
		sendMessage(WHAT_DISPATCH, logs);
	}

	@SuppressWarnings("unchecked")
	@Override
	void onExecuteTask(int what, Object object) {
		switch (what) {
			case WHAT_SEND:
				performSend((T) object);
				break;
			case WHAT_SAVE:
				performSave((T) object);
				break;
			// default covers WHAT_DISPATCH, so any unknown code also goes to performDispatch.
			default:
				performDispatch((List<T>) object);
				break;
		}
	}

	protected abstract void performSend(T log);

	protected abstract void performSave(T log);

	protected abstract void performDispatch(List<T> logs);
}
