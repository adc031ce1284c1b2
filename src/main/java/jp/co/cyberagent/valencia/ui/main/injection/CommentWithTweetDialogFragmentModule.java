/*
 * Declares an AndroidInjector subcomponent type for CommentWithTweetDialogFragment, paired with a
 * nested abstract builder extending AndroidInjector.Builder that creates the injector for that
 * dialog.
 */
package jp.co.cyberagent.valencia.ui.main.injection;

import dagger.android.AndroidInjector;
import jp.co.cyberagent.valencia.ui.dialog.CommentWithTweetDialogFragment;

public abstract class CommentWithTweetDialogFragmentModule {

    public interface CommentWithTweetDialogFragmentSubcomponent extends AndroidInjector<CommentWithTweetDialogFragment> {
        abstract class CommentWithTweetDialogFragmentSubcomponentBuilder extends AndroidInjector.Builder<CommentWithTweetDialogFragment> {
        }
    }
}
