/*
 * Creates a FootPrintRecorder from a FootPrintRepository and a ModelUpdateDispatcher, asking both
 * providers on each get() so every call yields a separate recorder.
 */
package jp.co.cyberagent.valencia.ui.app.footprint;

import dagger.internal.Factory;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.data.mapper.FootPrintRepository;
import jp.co.cyberagent.valencia.ui.app.ModelUpdateDispatcher;

public final class FootPrintRecorderFactory implements Factory<FootPrintRecorder> {
    private final Provider<FootPrintRepository> repository;

    /**
     * Holds the ModelUpdateDispatcher provider under the name store, the same type
     * FollowActionFactory receives the same way.
     */
    private final Provider<ModelUpdateDispatcher> store;

    public FootPrintRecorderFactory(
            Provider<FootPrintRepository> repository, Provider<ModelUpdateDispatcher> store) {
        this.repository = repository;
        this.store = store;
    }

    @Override
    public FootPrintRecorder get() {
        // The repository goes first and the dispatcher second, as the constructor takes them.
        return new FootPrintRecorder(repository.get(), store.get());
    }

    public static FootPrintRecorderFactory create(
            Provider<FootPrintRepository> repository, Provider<ModelUpdateDispatcher> store) {
        return new FootPrintRecorderFactory(repository, store);
    }
}
