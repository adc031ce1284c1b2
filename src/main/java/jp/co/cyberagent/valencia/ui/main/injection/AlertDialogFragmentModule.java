/*
 * Declares an injector subcomponent type for AlertDialogFragment, with a nested abstract builder
 * extending AndroidInjector.Builder that creates such injectors.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragment;

public abstract class AlertDialogFragmentModule {

    public interface AlertDialogFragmentSubcomponent extends AndroidInjector<AlertDialogFragment> {
        abstract class AlertDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<AlertDialogFragment> {
        }
    }
}
