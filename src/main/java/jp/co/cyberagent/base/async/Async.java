package jp.co.cyberagent.base.async;

import android.os.Handler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.base.Callback;
import jp.co.cyberagent.base.async.internal.EitherFuture;
import jp.co.cyberagent.base.async.internal.EitherSupplier;
import jp.co.cyberagent.base.async.internal.ProducedAsync;
import jp.co.cyberagent.base.util.JsonUtil;

/**
 * Integrate the callbacks of multiple asynchronous processing,
 * It can be placed in a flow.
 * <pre>
 * {@code
 *  Async.when(supplier)
 *     .then { String s -> convert(s) } // a Filter converts the value
 *     .then { value -> otherAsync(value) } // an AsyncFilter chains another Async
 *     .then { byte[] bytes -> consume(bytes) } // a Consumer receives the value
 *     .then { value, e -> Async } // a BiFilter receives either the value or the exception
 *     .done()
 * }
 * </pre>
 * <p>
 * <pre>
 * {@code
 * Async.join(userAsync, job1).then { tuple ->
 *    job2.process(tuple)
 * }
 * }
 * </pre>
 * by default, the main thread's Handler is used.
 * you can use {@code callbackOn(Handler)} to use another Handler.
 * You must append at least one {@code done} method at the last.
 *
 * @param <T> success kind type
 * @param <E> error kind type (errors comes from {@code AsyncException} subclass)
 */
public abstract class Async<T, E extends AsyncException> {

    private static final String TAG = "Async";

    /**
     * Shared success value for flows that carry no data. It is non-null because Either rejects a
     * null right value.
     */
    public static final Void VOID;

    static {
        // Void has no public constructor, so a non-null instance is built by reading an empty JSON
        // object as Void.
        try {
            VOID = JsonUtil.toObject("{}", Void.class);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to instantiate void");
        }
    }


    /**
     * Creates an {@code Async} from a supplier
     *
     * @param supplier common function producing {@code Either<T,E>}
     * @param <TSuccess>  success value type
     * @param <E> Error value type
     */
    public static <TSuccess, E extends AsyncException> Async<TSuccess, E> when(final EitherSupplier<TSuccess, E> supplier) {
        // The supplier is called again on every done, on the thread that calls done.
        return new ProducedAsync(supplier);
    }

    /**
     * Alias for {@code Async.resolve(Async.VOID)}
     * The {@code Async} instance is a {@code Async.VOID}
     *
     * @param <E> Error value type
     * @return Async instance
     */
    public static <E extends AsyncException> Async<Void, E> resolveVoid() {
        return resolve(VOID);
    }

    /**
     * Creates an {@code Async} that succeeds with the given value
     *
     * @param success the value will be dispatched to the downstream
     * @param <TSuccess>  success value type
     * @param <E> Error value type
     *
     * @return Async instance
     */
    public static <TSuccess, E extends AsyncException> Async<TSuccess, E> resolve(final TSuccess success) {
        // success must not be null: Either.right(null) throws IllegalArgumentException when done
        // runs.
        return new ProducedAsync(new EitherSupplier<TSuccess, E>() {
            @Override
            public Either<TSuccess, E> call() {
                return Either.<TSuccess, E>right(success);
            }
        });
    }

    /**
     * Creates an {@code Async} that fails with the given exception
     *
     * @param e the value will be dispatched to the downstream
     * @param <TSuccess>  success value type
     * @param <E> Error value type
     *
     * @return Async instance
     */
    public static <TSuccess, E extends AsyncException> Async<TSuccess, E> reject(final E e) {
        // e must not be null, or Either.left(null) throws when done runs.
        return new ProducedAsync(new EitherSupplier<TSuccess, E>() {
            @Override
            public Either<TSuccess, E> call() {
                return Either.<TSuccess, E>left(e);
            }
        });
    }

    /**
     * Creates a {@code Filter<TSuccess, TSuccessOut>} that takes any success value and returns constant not TSuccess value.
     *
     * @param value the success value this function should always return
     * @param <TSuccess>  the success input type (it will be ignored)
     * @param <TSuccessOut> the success output type (the type {@code value} has)
     * @return the filter always returns given value
     */
    public static <TSuccess, TSuccessOut> Filter<TSuccess, TSuccessOut> when(final TSuccessOut value) {
        // Passing an EitherSupplier picks the other when overload. This one only builds a constant
        // Filter.
        return new Filter<TSuccess, TSuccessOut>() {
            @Override
            public TSuccessOut filter(TSuccess ignore) {
                return value;
            }
        };
    }


    /**
     * Blocks the calling thread until the consumer runs the given Runnable, or until the 5000 ms
     * default of EitherFuture ends. Timeout and interruption are not reported. Calling this on the
     * handler's own thread holds back the posted work until the timeout ends.
     */
    public static void await(Consumer<Runnable> consumer, final Handler handler) {
        final EitherFuture future = new EitherFuture<Boolean>();
        handler.post(new Runnable() {
            @Override
            public void run() {
                consumer.consume(new Runnable() {
                    @Override
                    public void run() {
                        future.complete(Either.<Boolean, AsyncException>right(true));
                    }
                });
            }
        });
        future.awaitResult();
    }

    /**
     * Blocks until the callback fires and returns its outcome, with the error taking precedence.
     * On timeout or interruption it returns a left AsyncException.
     */
    public static <T, E extends AsyncException> Either<T, AsyncException> awaitAndReturn(Consumer<Callback<T,E>> consumer, final Handler handler) {
        final EitherFuture<T> future = new EitherFuture<T>();
        handler.post(new Runnable() {
            @Override
            public void run() {
                consumer.consume(new Callback<T, E>() {
                    @Override
                    public void onResult(T result, E error) {
                        // A callback with both arguments null throws here, so the future is never
                        // completed and the waiter times out.
                        future.complete(Either.<T, E>leftFavored(error, result));
                    }
                });
            }
        });
        return future.awaitResult();
    }


    /**
     * Get callback at any time
     * Note: It is intended to be the end of the process flow.
     *
     * @param callback the {@code Callback} receiving the result
     */
    public abstract void done(Callback<T, E> callback);

    /**
     * Runs the flow without a callback.
     */
    public abstract void done();

    /**
     * Set the {@code Handler} to use callback thread
     * @param handler handler for callback
     * @return this
     */
    public abstract Async<T, E> callbackOn(Handler handler);

    // Simple version (chain only normally）
    /**
     * Convert result of original {@code Async} to other instance that processed by {@code Filter}
     * <pre>
     * {@code
     *   Async.when{"Hello"}
     *     .then{ it.subSequence(0, 3) } // this is a Filter
     *      => Async(<String>="Hel")
     * }
     * </pre>
     *
     * @param filter convert value to other value
     * @param <TOut> output value type
     * @return new instance that processed by {@code Filter}
     */
    public abstract <TOut> Async<TOut, E> then(Filter<T, TOut> filter);

    /**
     * Maps only the error side. Success values pass through unchanged.
     */
    public abstract <EOut extends AsyncException> Async<T, EOut> then(ExceptionFilter<E, EOut> filter);

    /**
     * Chain of asynchronous processing
     * The {@code AsyncFilter} receives the success value of the previous processing
     * and returns the next {@code Async}, so it can be placed in a flow.
     * (Sample is as the following)
     * <pre>
     * {@code
     * Async<String> s = Async.when(supplier)
     *   .then { filterString(it)  }
     *   .then { filterAsync(it) }
     *   .then { filter(it) }
     * }
     * </pre>
     *
     * @param filter process the value first {@code Async} will return
     * @param <TOut> output value type
     * @return the {@code Async} instance wrapping {@code Async} instance that returned by {@code AsyncFilter}
     */
    public abstract <TOut> Async<TOut, E> then(AsyncFilter<T, TOut, E> filter);


    /**
     * The filter runs for both success and failure. Exactly one of its two arguments is non-null.
     */
    public abstract <TOut, EOut extends AsyncException> Async<TOut, EOut> then(BiFilter<T, E, TOut> filter);


    /**
     * Handle the success value
     * @param valueConsumer receiver must behave synchronously
     * @return new instance resolving to {@code Async.VOID}
     */
    public abstract Async<Void, E> then(Consumer<T> valueConsumer);



    // Sugar Function: Join

    /**
     * Joins a plain value with the result of an {@code Async}
     * <pre>
     * {@code
     *  Async.join("aString", Async.when{0})
     *    => Async<Tuple2<String, Int>>
     * }
     * </pre>
     */
    public static <TValue1, TValue2, E extends AsyncException> Async<Tuple2<TValue1, TValue2>, E> join(final TValue1 v1, final Async<TValue2, E> future2) {
        return future2.then(new Filter<TValue2, Tuple2<TValue1, TValue2>>() {
            @Override
            public Tuple2<TValue1, TValue2> filter(TValue2 value2) {
                return Tuple2.of(v1, value2);
            }
        });
    }




    // Sugar Function: All

    /**
     * For reduce futures
     * <pre>
     * {@code
     * List<File> huges; // assume list is not null
     * Async.all(huges.map{File f -> Async.when({File f -> Bitmap b})})
     *   => Async<List<Bitmap>>
     * }
     * </pre>
     */
    public static <T, E extends AsyncException> Async<List<T>, E> all(List<Async<T, E>> futures) {
        // An empty list resolves to an empty list.
        return doAll(futures, new ArrayList<T>(), 0);
    }

    /**
     * Runs the futures one after another, not in parallel. Each starts only after the previous one
     * succeeds. The first failure ends the chain and later futures never run. The collector is
     * shared by the whole chain, so each done appends to the same list again.
     */
    private static <T, E extends AsyncException> Async<List<T>, E> doAll(final List<Async<T, E>> futures, final List<T> collector, final int i) {
        // Reached after the last future: 3 futures finish at i == 3.
        if (i >= futures.size()) {
            return Async.resolve(collector);
        }

        return futures.get(i)
                .then(new AsyncFilter<T, List<T>, E>() {
                    @Override
                    public Async<List<T>, E> filter(T t) {
                        collector.add(t);
                        return doAll(futures, collector, i + 1);
                    }
                });
    }


    /**
     * Joins the results of two {@code Async} instances
     * <pre>
     *  Async.join(Async<String, E>, Async<Int, E>)
     *    => Async<Tuple2<String, Int>, E>
     * </pre>
     */
    public static <TValue1, TValue2, E extends AsyncException> Async<Tuple2<TValue1, TValue2>, E>
    join(final Async<TValue1, E> async1, final Async<TValue2, E> async2) {
        // async2 is started only after async1 succeeds. A failure of async1 skips async2.
        return async1.then(new AsyncFilter<TValue1, Tuple2<TValue1, TValue2>, E>() {
            @Override
            public Async<Tuple2<TValue1, TValue2>, E> filter(final TValue1 value1) {
                return async2.then(new Filter<TValue2, Tuple2<TValue1, TValue2>>() {
                    @Override
                    public Tuple2<TValue1, TValue2> filter(TValue2 value2) {
                        return Tuple2.of(value1, value2);
                    }
                });
            }
        });
    }

    /**
     * Consolidate exceptions
     *
     * @param async1 An {@code Async} instance using a subclass of {@code EOut}.
     * @param <T> success value type
     * @return the same {@code Async} typed with the wider exception type {@code EOut}
     */
    public static <T, E extends EOut, EOut extends AsyncException> Async<T, EOut> makeCovariant(Async<T, E> async1) {
        // The exception is returned unchanged. Only its static type widens.
        return async1.then(new ExceptionFilter<E, EOut>() {
            @Override
            public EOut filter(E exception) {
                return exception;
            }
        });
    }


}
