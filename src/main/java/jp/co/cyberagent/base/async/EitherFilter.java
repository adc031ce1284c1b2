package jp.co.cyberagent.base.async;

/**
 * Converts a right value into a whole {@link Either}, so a success can become a failure.
 */
public interface EitherFilter<TRight, TRightOut, TLeft> {

    Either<TRightOut, TLeft> filter(TRight value);

}
