/*
 * Declares a nested Dagger AndroidInjector subcomponent for MessageListFragment, whose abstract
 * Builder takes the fragment instance and builds that injector.
 */
package jp.co.cyberagent.valencia.ui.message.module;

import dagger.android.AndroidInjector;

import jp.co.cyberagent.valencia.ui.message.MessageListFragment;

public abstract class MessageListSubcomponentFactory {

    public interface MessageListFragmentSubcomponent extends AndroidInjector<MessageListFragment> {
        abstract class Builder extends AndroidInjector.Builder<MessageListFragment> {}
    }
}
