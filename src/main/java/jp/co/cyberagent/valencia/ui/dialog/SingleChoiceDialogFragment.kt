/*
 * Shows a titled list of strings with radio buttons inside a RoundedCornerDialog and reports the
 * chosen index. Builder packs its values into an arguments Bundle, newInstance attaches that
 * Bundle, and buildDialog reads it back to fill the views and the adapter. The adapter holds the
 * current choice: item clicks update it, onSaveInstanceState stores it, and the positive button
 * sends it to dialogAction with the tag and extras before dismissing. The list height is
 * recomputed on creation and on each configuration change.
 */
package jp.co.cyberagent.valencia.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AppCompatDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.dialog.event.SingleChoiceDialogPositiveEvent
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl
import jp.co.cyberagent.valencia.util.extensions.dismissIfSafe
import jp.co.cyberagent.valencia.util.extensions.hide
import jp.co.cyberagent.valencia.util.extensions.isLandscape
import jp.co.cyberagent.valencia.util.extensions.displayMetrics
import kotlin.properties.Delegates

class SingleChoiceDialogFragment : AbstractDialogFragment() {

    /**
     * Injected in onAttach before super.onAttach, so it is set before the dialog is built.
     */
    @Inject override lateinit var dialogAction: DialogLauncherImpl

    private var listView: ListView by Delegates.notNull<ListView>()

    /**
     * Assigned only in buildDialog; reading it earlier, including from onSaveInstanceState,
     * throws.
     */
    private var adapter: SingleChoiceDialogAdapter by Delegates.notNull<SingleChoiceDialogFragment.SingleChoiceDialogAdapter>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            buildDialog(savedInstanceState)

    @SuppressLint("InflateParams")
    fun buildDialog(savedInstanceState: Bundle?): AppCompatDialog {
        @Suppress("DEPRECATION")
        val dialogView: View = activity!!.layoutInflater.inflate(R.layout.dialog_single_choice, null)

        // newInstance always sets arguments, so this throws only if the fragment was created
        // without them.
        val arguments: Bundle =
                arguments ?: throw IllegalStateException("Argument is null")

        val context: Context = this.context as Context

        val titleTextView: TextView = dialogView.findViewById<View>(R.id.singleChoiceTitle) as TextView

        listView = dialogView.findViewById<View>(R.id.singleChoiceListView) as ListView

        val positiveButton: TextView =
                dialogView.findViewById<View>(R.id.positiveButton) as TextView
        val negativeButton: TextView =
                dialogView.findViewById<View>(R.id.negativeButton) as TextView

        val title: String? = arguments.getString(KEY_TITLE)
        if (title != null) {
            titleTextView.text = title
        } else {
            titleTextView.hide()
        }

        // listView must already be assigned here, because adjustListHeight reads its layout
        // params.
        activity?.adjustListHeight()

        // The array is required; a Builder without arrays makes this line throw.
        val arrays = arguments.getStringArray(KEY_ARRAYS)!!

        // After recreation, the saved choice takes precedence over the initial one. A missing
        // initial position reads as 0, which selects the first item.
        val chosenPosition = if (savedInstanceState == null) {
            arguments.getInt(KEY_CHOSEN_POSITION)
        } else {
            savedInstanceState.getInt(KEY_SAVED_CHOSEN_POSITION)
        }

        adapter = SingleChoiceDialogAdapter(context, arrays, chosenPosition)

        listView.adapter = adapter
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE

        // Updating chosenPosition and then redrawing makes getView check only the clicked row, so
        // one radio is shown checked.
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            adapter.chosenPosition = position
            adapter.notifyDataSetChanged()
        }

        positiveButton.text = arguments.getString(KEY_POSITIVE_BUTTON_TEXT)

        // The event is sent before dismissing. It carries the fragment tag, the chosen index and
        // the extras Bundle, which is null if none was given.
        positiveButton.setOnClickListener {
            dialogAction.handleEvent(SingleChoiceDialogPositiveEvent(tag,
                    adapter.chosenPosition, arguments.getBundle(KEY_EXTRAS)))
            this.dismissIfSafe()
        }

        negativeButton.text = arguments.getString(KEY_NEGATIVE_BUTTON_TEXT)

        negativeButton.setOnClickListener { this.dismissIfSafe() }

        val builder = RoundedCornerDialog(context)

        builder.setContentView(dialogView)

        return builder
    }

    /**
     * Saves the current choice so buildDialog can restore it after recreation; this requires that
     * the dialog was already built.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_SAVED_CHOSEN_POSITION, adapter.chosenPosition)
        super.onSaveInstanceState(outState)
    }

    override fun onAttach(context: Context?) {
        AndroidSupportInjection.inject(this)

        super.onAttach(context)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        activity?.adjustListHeight()
    }

    // Landscape wraps the list; portrait limits it to half the screen height.
    private fun Activity.adjustListHeight() {
        // Reassigning layoutParams applies the new height. For example, a 1920-pixel-tall portrait
        // display gives a 960-pixel list.
        listView.also { view ->
            view.layoutParams = view.layoutParams.also {
                if (isLandscape) {
                    it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    it.height = (displayMetrics.heightPixels * 0.5).toInt()
                }
            }
        }
    }

    /**
     * Resource id 0 is passed because getView inflates its own row layout.
     */
    private class SingleChoiceDialogAdapter(context: Context, private val items: Array<String>, var chosenPosition: Int) :
            ArrayAdapter<String>(context, 0, items) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Rows are recycled, and each one carries its ViewHolder in its tag, which
            // createItemView sets once.
            val view = convertView ?: createItemView()

            (view.tag as ViewHolder).let {
                it.text.text = items[position]
                it.radio.isChecked = position == chosenPosition
            }

            return view
        }

        private fun createItemView() =
                LayoutInflater.from(context).inflate(R.layout.dialog_single_choice_item, null).apply {
                    tag = ViewHolder(this)
                }

        private class ViewHolder(view: View) {
            val text: TextView = view.findViewById<View>(R.id.singleChoiceItemText) as TextView

            val radio: RadioButton = view.findViewById<View>(R.id.singleChoiceItemRadioChecked) as RadioButton
        }
    }

    /**
     * Each Builder owns one args Bundle, and build fills it only with the non-null values. Omitted
     * fields fall back to the defaults read in buildDialog, such as a hidden title and position 0.
     */
    data class Builder(
            private val activity: FragmentActivity,
            private val title: String? = null,
            private val arrays: Array<String>? = null,
            private val chosenPosition: Int? = null,
            private val positiveButtonText: String? = null,
            private val negativeButtonText: String? = null,
            private val extras: Bundle? = null
    ) {
        private val args = Bundle()

        private fun build(): SingleChoiceDialogFragment {
            title?.let { args.putString(KEY_TITLE, it) }
            arrays?.let { args.putStringArray(KEY_ARRAYS, it) }
            chosenPosition?.let { args.putInt(KEY_CHOSEN_POSITION, it) }
            positiveButtonText?.let { args.putString(KEY_POSITIVE_BUTTON_TEXT, it) }
            negativeButtonText?.let { args.putString(KEY_NEGATIVE_BUTTON_TEXT, it) }
            extras?.let { args.putBundle(KEY_EXTRAS, it) }

            return newInstance(args)
        }

        /**
         * Adds the fragment under tag, and that tag later comes back in the positive event.
         * commitAllowingStateLoss lets this run even after the activity has saved its state.
         */
        fun show(tag: String?) {
            activity.supportFragmentManager.beginTransaction().let {
                it.add(build(), tag)
                it.commitAllowingStateLoss()
            }
        }
    }

    /**
     * These keys are shared by Builder, buildDialog and onSaveInstanceState. The saved-position
     * key is kept separate from the initial-position argument key.
     */
    companion object Factory {

        private const val KEY_TITLE = "key_title"
        private const val KEY_ARRAYS = "key_arrays"
        private const val KEY_CHOSEN_POSITION = "key_chosen_position"
        private const val KEY_POSITIVE_BUTTON_TEXT = "key_positive_button_text"
        private const val KEY_NEGATIVE_BUTTON_TEXT = "key_negative_button_text"
        private const val KEY_EXTRAS = "key_extras"
        private const val KEY_SAVED_CHOSEN_POSITION = "key_saved_chosen_position"

        fun newInstance(args: Bundle) =
                SingleChoiceDialogFragment().apply { arguments = args }
    }


}
