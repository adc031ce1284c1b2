/*
 * Declares the Dagger Android subcomponent for BackgroundPlayerService. The outer abstract class
 * only holds the interface and its empty AndroidInjector.Builder subclass.
 */
package jp.co.cyberagent.valencia.di;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.backgroundplayer.BackgroundPlayerService;

public abstract class BackgroundPlayerServiceInjectorModule {

  /**
   * Subcomponent whose AndroidInjector injects members into a BackgroundPlayerService instance.
   */
  public interface Subcomponent extends AndroidInjector<BackgroundPlayerService> {

    abstract class Builder extends AndroidInjector.Builder<BackgroundPlayerService> {
    }
  }
}
