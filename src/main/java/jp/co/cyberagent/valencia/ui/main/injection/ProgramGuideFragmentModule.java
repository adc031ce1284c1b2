/*
 * Declares an AndroidInjector subcomponent type for ProgramGuideFragment, paired with a nested
 * abstract builder extending AndroidInjector.Builder that creates that injector.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.programguide.ProgramGuideFragment;

public abstract class ProgramGuideFragmentModule {

    public interface ProgramGuideFragmentSubcomponent extends AndroidInjector<ProgramGuideFragment> {
        abstract class ProgramGuideFragmentSubcomponentBuilder extends AndroidInjector.Builder<ProgramGuideFragment> {
        }
    }
}
