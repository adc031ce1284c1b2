/*
 * Shows a rounded-corner dialog with an image from a drawable resource id, an optional title and a
 * close button. Builder puts the title and image id into a Bundle, creates the fragment with
 * newInstance, and shows it through the activity's support fragment manager under the given tag.
 * onCreateDialog reads those arguments back and hides the title view when no title was stored.
 */
package jp.co.cyberagent.valencia.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.util.extensions.dismissIfSafe
import jp.co.cyberagent.valencia.util.extensions.hide

class ImageDialogFragment : AbstractDialogFragment() {

    @Inject
    override lateinit var dialogAction: DialogLauncherImpl

    override fun onAttach(context: Context?) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_images, null)
        val imageView = view.findViewById<View>(R.id.image) as ImageView
        val titleView = view.findViewById<View>(R.id.title) as TextView
        val closeView = view.findViewById<View>(R.id.close) as TextView

        val arguments = arguments
        val activity = activity
        if (activity != null) {
            // The title is null when there are no arguments or the key was never stored. Builder
            // leaves the key out when its title is null.
            val title = arguments?.getString(KEY_TITLE)
            if (title != null) {
                titleView.text = title
            } else {
                titleView.hide()
            }

            if (arguments != null) {
                // Builder always stores KEY_IMAGE. A bundle without it makes getInt return 0, and
                // getDrawable then throws Resources.NotFoundException.
                imageView.setImageDrawable(ContextCompat.getDrawable(activity, arguments.getInt(KEY_IMAGE)))
            }
            closeView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    this@ImageDialogFragment.dismissIfSafe()
                }
            })
            val dialog = RoundedCornerDialog(activity)
            dialog.setContentView(view)
            return dialog
        }
        // Without an activity, a bare Dialog is returned. The `!!` throws if the fragment has no
        // context either.
        return Dialog(context!!)
    }

    /**
     * Because this is a data class, equality and hashCode come from activity, title and imageId.
     */
    data class Builder(private val activity: FragmentActivity,
                       private val title: String?,
                       private val imageId: Int) {

        private fun createFragment(): ImageDialogFragment {
            val bundle = Bundle()
            if (title != null) {
                bundle.putString(ImageDialogFragment.KEY_TITLE, title)
            }
            bundle.putInt(ImageDialogFragment.KEY_IMAGE, imageId)
            return newInstance(bundle)
        }

        /**
         * Each call creates a new fragment, so calling it twice with the same tag adds two
         * dialogs.
         */
        fun show(tag: String?) {
            val dialogFragment = createFragment()
            dialogFragment.show(activity.supportFragmentManager, tag)
        }
    }

    companion object {
        /**
         * These keys are private to the companion, but the nested Builder can still use them.
         */
        private val KEY_TITLE = "key_title"
        private val KEY_IMAGE = "key_image"

        fun newInstance(args: Bundle): ImageDialogFragment {
            val dialogFragment = ImageDialogFragment()
            dialogFragment.arguments = args
            return dialogFragment
        }
    }
}
