/*
 * Wraps EntityDao operations as Async values. Each method passes Async.when an EitherSupplier that
 * calls the dao and turns failure signals into an ApiException with status 500 and domain id
 * localhost.
 */
package jp.co.cyberagent.base.database;

import java.util.Collections;
import java.util.List;

import jp.co.cyberagent.base.api.ApiException;
import jp.co.cyberagent.base.async.Async;
import jp.co.cyberagent.base.async.Either;
import jp.co.cyberagent.base.async.internal.EitherSupplier;

/**
 * Dao access asynchronous.
 */
public class AsyncDao<TEntity extends DbEntity> {
    private final EntityDao<TEntity> dao;

    public AsyncDao(EntityDao<TEntity> dao) {
        this.dao = dao;
    }

    public Async<Long, ApiException> insert(final TEntity entity) {
        return Async.when(new EitherSupplier<Long, ApiException>() {
            @Override
            public Either<Long, ApiException> call() {
                final long id = dao.insert(entity);
                // EntityDao.insert returns -1 when the insert fails, including when it caught an
                // exception, and that becomes db.insertion.failed; any other value, e.g. 7, is the
                // new row id.
                return id != -1 ? Either.<Long, ApiException>right(id) :
                        Either.<Long, ApiException>left(new ApiException(500, "db.insertion.failed", "localhost"));
            }
        });
    }

    public Async<List<TEntity>, ApiException> fetchLimit(final int limit) {
        return Async.when(new EitherSupplier<List<TEntity>, ApiException>() {
            @Override
            public Either<List<TEntity>, ApiException> call() {
                // The dao's list is wrapped read-only; a SQL error inside the dao yields an empty
                // list, not a failure.
                return Either.<List<TEntity>, ApiException>right(Collections.unmodifiableList(dao.findLimit(limit)));
            }
        });
    }

    public Async<Boolean, ApiException> deleteById(final long id) {
        return Async.when(new EitherSupplier<Boolean, ApiException>() {
            @Override
            public Either<Boolean, ApiException> call() {
                final boolean result = dao.deleteById(id);
                // The dao returns false when the delete statement failed; deleting an id with no
                // matching row still returns true.
                return result ? Either.<Boolean, ApiException>right(true) :
                        Either.<Boolean, ApiException>left(new ApiException(500, "db.deletion.failed", "localhost"));
            }
        });
    }
}
