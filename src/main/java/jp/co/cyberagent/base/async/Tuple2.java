package jp.co.cyberagent.base.async;

/**
 * A pair of values, as joined by {@link Async#join}.
 */
public final class Tuple2<T1, T2> {

    public final T1 _1;
    public final T2 _2;

    private Tuple2(T1 v1, T2 v2) {
        _1 = v1;
        _2 = v2;
    }

    public static <T1, T2> Tuple2<T1, T2> of(T1 v1, T2 v2) {
        return new Tuple2<T1, T2>(v1, v2);
    }
}
