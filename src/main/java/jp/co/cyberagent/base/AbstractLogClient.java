/*
 * Stores one log and uploads stored logs in batches to Mine. request() inserts the log given at
 * construction, then requestAll() fetches a batch, posts it via mineCall(), turns a client error
 * into success and deletes the sent rows. queue() only hands this client to the executor as a
 * TaskMessage and resolves true at once, without waiting for the upload.
 */
package jp.co.cyberagent.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.cyberagent.base.api.ApiAsync;
import jp.co.cyberagent.base.api.ApiCall;
import jp.co.cyberagent.base.api.ApiException;
import jp.co.cyberagent.base.async.Async;
import jp.co.cyberagent.base.async.AsyncFilter;
import jp.co.cyberagent.base.async.BiFilter;
import jp.co.cyberagent.base.async.Filter;
import jp.co.cyberagent.base.database.AsyncDao;
import jp.co.cyberagent.base.dto.MineFailureResponse;
import jp.co.cyberagent.base.dto.mine.AbstractMineLog;
import jp.co.cyberagent.base.util.BLog;

/**
 * Mineへログを送信する基底クラス.
 */
public abstract class AbstractLogClient<T extends AbstractMineLog> {
    private static final String TAG = AbstractLogClient.class.getSimpleName();
    private Mine mMine;
    private MineLogApi mMineApi;
    private AsyncDao<T> mAsyncDaoAdapter;
    private T mLog;

    public AbstractLogClient(Mine mine, MineLogApi mineLogApi, AsyncDao<T> dao, T log) {
        mMine = mine;
        mMineApi = mineLogApi;
        mAsyncDaoAdapter = dao;
        mLog = log;
    }

    /**
     * Sends at most 20 stored logs in one call and then deletes them. A client error resolves true
     * and also deletes the rejected batch. Other errors reject the chain.
     */
    Async<Boolean, ApiException> requestAll() {
        // Holds the fetched logs outside the chain, because the error branch below receives only
        // the exception and needs this list to pass the rejected batch on.
        final List<T> batch = new ArrayList<T>();
        return mAsyncDaoAdapter.fetchLimit(20).then(new AsyncFilter<List<T>, List<T>, ApiException>() {
            @Override
            public Async<List<T>, ApiException> filter(final List<T> logList) {
                batch.addAll(logList);
                // With nothing stored, no request is made; the empty list flows to the last step,
                // which returns true without deleting.
                if (logList.size() == 0) {
                    return Async.resolve(logList);
                }
                // On success the API result is dropped and the same list is passed on, so the
                // delete step sees exactly the logs that were sent.
                return ApiAsync.when(mineCall(logList))
                .then(Async.when(logList));
            }

        }).<List<T>, ApiException>then(new BiFilter<List<T>, ApiException, List<T>>() {
            @Override
            public Async<List<T>, ApiException> filter(List<T> arg1, ApiException e) {
                if (e != null) {
                    // A client error is logged and the rejected batch is passed on. The chain
                    // still resolves true, and the batch is deleted so it is not sent again.
                    if (e.isClientError()) {
                        BLog.v(TAG, "Client error: { code=%s, status=%s, message=\"%s\", domainId=\"%s\" }",
                                e.getCode(), e.getStatus(), e.getMessage(), e.getDomainId());
                        return Async.resolve(batch);
                    }
                    // Any other error rejects the chain before the delete step, so the fetched
                    // logs stay stored for a later call.
                    return Async.reject(e);
                }
                return Async.resolve(arg1);
            }

        }).then(new Filter<List<T>, Boolean>() {
            @Override
            public Boolean filter(List<T> arg0) {
                if (arg0.size() == 0) {
                    return true;
                }

                // Deletes are started one per log and not awaited, so true is returned before they
                // finish.
                for (T log : arg0) {
                    mAsyncDaoAdapter.deleteById(log.getId()).done();
                }
                return true;
            }
        });
    }

    public Async<Boolean, ApiException> request() {
        return mAsyncDaoAdapter.insert(mLog).then(new AsyncFilter<Long, Boolean, ApiException>() {

            @Override
            public Async<Boolean, ApiException> filter(Long arg0) {
                return requestAll();
            }
        });
    }

    /**
     * Protected so a subclass can change how a batch is posted.
     */
    protected ApiCall<Void, MineFailureResponse> mineCall(final List<T> logList) {
        return mMineApi.postMineLogs(logList);
    }

    Async<Boolean, ApiException> queue() {
        mMine.getBase().getExecutor().execute(mMine, new Mine.TaskMessage(1, this));

        return Async.resolve(true);
    }
}
