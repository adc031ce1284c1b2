/*
 * Declares an AndroidInjector subcomponent type for MessageDetailFragment, paired with a nested
 * abstract builder extending AndroidInjector.Builder that creates that injector.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.message.MessageDetailFragment;

public abstract class MessageDetailFragmentModule {

    public interface MessageDetailFragmentSubcomponent extends AndroidInjector<MessageDetailFragment> {
        abstract class MessageDetailFragmentSubcomponentBuilder extends AndroidInjector.Builder<MessageDetailFragment> {
        }
    }
}
