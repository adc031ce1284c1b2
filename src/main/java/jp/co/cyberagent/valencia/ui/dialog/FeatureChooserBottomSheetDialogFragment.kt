/*
 * Gives the chooser base class its presenter by exposing the injected DialogLauncherImpl. Its
 * factory stores the choices and the preselected position in the fragment arguments.
 */
package jp.co.cyberagent.valencia.ui.dialog

import android.os.Bundle
import javax.inject.Inject
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncher
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl

class FeatureChooserBottomSheetDialogFragment : ChooserBottomSheetDialogFragment() {

    @Inject
    lateinit var dialogAction: DialogLauncherImpl

    /**
     * The getter returns the lateinit field each time, so it throws
     * UninitializedPropertyAccessException if read before injection.
     */
    override val presenter: DialogLauncher get() {
        return dialogAction
    }

    companion object {

        fun newInstance(choices: ArrayList<Int>, chosenPosition: Int): FeatureChooserBottomSheetDialogFragment {
            val fragment = FeatureChooserBottomSheetDialogFragment()
            val bundle = Bundle()
            // putIntegerArrayList needs an ArrayList, which is why the parameter type is
            // ArrayList<Int> rather than List<Int>.
            bundle.putIntegerArrayList("extra_choices", choices)
            bundle.putInt("extra_chosen_position", chosenPosition)
            fragment.arguments = bundle
            return fragment
        }
    }
}
