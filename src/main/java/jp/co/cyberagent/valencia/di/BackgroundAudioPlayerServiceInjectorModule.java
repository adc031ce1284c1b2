/*
 * Declares the Dagger Android subcomponent for BackgroundAudioPlayerService. Its nested abstract
 * Builder extends AndroidInjector.Builder, which Dagger uses to create the service's injector.
 */
package jp.co.cyberagent.valencia.di;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.backgroundplayer.BackgroundAudioPlayerService;

public abstract class BackgroundAudioPlayerServiceInjectorModule {

  /**
   * Subcomponent whose AndroidInjector injects members into a BackgroundAudioPlayerService
   * instance.
   */
  public interface Subcomponent extends AndroidInjector<BackgroundAudioPlayerService> {

    abstract class Builder extends AndroidInjector.Builder<BackgroundAudioPlayerService> {
    }
  }
}
