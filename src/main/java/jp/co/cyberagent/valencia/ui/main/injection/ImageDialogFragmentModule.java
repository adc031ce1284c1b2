/*
 * Declares an AndroidInjector subcomponent type for ImageDialogFragment, with a nested abstract
 * builder extending AndroidInjector.Builder that creates that injector.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.dialog.ImageDialogFragment;

public abstract class ImageDialogFragmentModule {

    public interface ImageDialogFragmentSubcomponent extends AndroidInjector<ImageDialogFragment> {
        abstract class ImageDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<ImageDialogFragment> {
        }
    }
}
