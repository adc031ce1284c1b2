/*
 * Runs each submitted Runnable immediately on the calling thread, so ad requests execute
 * synchronously.
 */
package jp.co.cyberagent.glasgow;

import java.util.concurrent.Executor;

/**
 * {@link AdRequestCall}を実行します。
 * 呼び出し元のスレッドでそのまま実行します。
 */
class AdRequestExecutor implements Executor {

    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
