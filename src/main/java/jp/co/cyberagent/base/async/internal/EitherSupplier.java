/*
 * Returns an Either on each call; ProducedAsync invokes it every time done runs.
 */
package jp.co.cyberagent.base.async.internal;

import jp.co.cyberagent.base.async.AsyncException;
import jp.co.cyberagent.base.async.Either;

public abstract class EitherSupplier<T, E extends AsyncException> {

    public abstract Either<T, E> call();

}
