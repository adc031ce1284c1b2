/*
 * A base bottom sheet that lists choices given as string resource ids in its arguments and marks
 * the one at the chosen position. Subclasses supply the presenter, which injection in onAttach is
 * expected to fill. A tap sends an ItemClickEvent carrying this fragment's tag and the tapped
 * position, then dismisses the sheet.
 */
package jp.co.cyberagent.valencia.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import dagger.android.support.AndroidSupportInjection
import jp.satorufujiwara.binder.Section
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.ui.dialog.binder.ChooserBinder
import jp.co.cyberagent.valencia.ui.dialog.binder.ChooserItemType
import jp.co.cyberagent.valencia.ui.dialog.event.ItemClickEvent
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncher
import jp.co.cyberagent.valencia.util.extensions.dismissIfSafe

abstract class ChooserBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private enum class ContentViewType : Section {
        CONTENT;

        /**
         * The single section's position is its ordinal, which is 0.
         */
        override fun position(): Int = this.ordinal
    }

    abstract val presenter: DialogLauncher

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that presenter is set before the dialog is
        // built.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val view = View.inflate(
            context, R.layout.chooser_bottom_sheet_dialog_fragment, null
        )
        dialog.setContentView(view)

        val recyclerView: RecyclerView =
            view.findViewById<RecyclerView>(R.id.bottom_sheet_recycler_view)!!
        val adapter = RecyclerBinderAdapter<ContentViewType, ChooserItemType>()

        recyclerView.let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(context)
        }

        // Each entry is a string resource id resolved later with getString, and a missing chosen
        // position reads as -1.
        val choices = arguments?.getIntegerArrayList("extra_choices")
        val chosenPosition = arguments?.getInt("extra_chosen_position", -1)

        // If the arguments hold choices but no chosen position, the -1 default fails this check
        // and the list stays empty.
        context?.let { ctx ->
            if (choices != null && (chosenPosition == null || chosenPosition != -1)) {
                adapter.replaceAll(
                    ContentViewType.CONTENT,
                    choices.mapIndexed { position, item ->
                        val isChosen = chosenPosition?.let { position == it } ?: false
                        // An item counts as chosen when its index equals chosenPosition. The click
                        // lambda forwards the position that ChooserBinder gives it.
                        ChooserBinder(ctx, ChooserItemType.CONTENT, ctx.getString(item), isChosen) { position ->
                            presenter.handleEvent(ItemClickEvent(tag, position))
                            dismissIfSafe()
                        }
                    }
                )
            }
        }

        return dialog
    }

    companion object
}
