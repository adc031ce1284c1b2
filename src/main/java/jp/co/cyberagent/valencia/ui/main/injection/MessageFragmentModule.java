/*
 * Declares an AndroidInjector subcomponent type for MessageFragment, whose nested abstract builder
 * extends AndroidInjector.Builder to create that injector.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.message.MessageFragment;

public abstract class MessageFragmentModule {

    public interface MessageFragmentSubcomponent extends AndroidInjector<MessageFragment> {
        abstract class MessageFragmentSubcomponentBuilder extends AndroidInjector.Builder<MessageFragment> {
        }
    }
}
