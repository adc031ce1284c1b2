/*
 * Declares a Dagger Android subcomponent for AlertDialogFragment. The empty nested Builder extends
 * AndroidInjector.Builder so that Dagger can create that fragment's injector.
 */
package jp.co.cyberagent.valencia.di;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragment;

public abstract class AlertDialogFragmentInjectorModule {

  /**
   * Subcomponent whose AndroidInjector injects members into an AlertDialogFragment.
   */
  public interface Subcomponent extends AndroidInjector<AlertDialogFragment> {

    abstract class Builder extends AndroidInjector.Builder<AlertDialogFragment> {
    }
  }
}
