/*
 * Declares an AndroidInjector subcomponent type for FeaturePlayerSettingDialogFragment, paired
 * with a nested abstract builder extending AndroidInjector.Builder that creates the injector for
 * that dialog fragment.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.FeaturePlayerSettingDialogFragment;

public abstract class FeaturePlayerSettingDialogFragmentModule {

    public interface FeaturePlayerSettingDialogFragmentSubcomponent extends AndroidInjector<FeaturePlayerSettingDialogFragment> {
        abstract class FeaturePlayerSettingDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<FeaturePlayerSettingDialogFragment> {
        }
    }
}
