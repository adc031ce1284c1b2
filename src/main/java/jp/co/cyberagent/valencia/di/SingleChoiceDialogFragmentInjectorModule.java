/*
 * Declares the dagger.android subcomponent through which a SingleChoiceDialogFragment has its
 * members injected.
 */
package jp.co.cyberagent.valencia.di;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.dialog.SingleChoiceDialogFragment;

public abstract class SingleChoiceDialogFragmentInjectorModule {

  /**
   * Subcomponent whose AndroidInjector injects members into a SingleChoiceDialogFragment instance.
   */
  public interface Subcomponent extends AndroidInjector<SingleChoiceDialogFragment> {

    /**
     * Adds nothing of its own, so seeding the fragment and building the injector come from
     * AndroidInjector.Builder.
     */
    abstract class Builder extends AndroidInjector.Builder<SingleChoiceDialogFragment> {
    }
  }
}
