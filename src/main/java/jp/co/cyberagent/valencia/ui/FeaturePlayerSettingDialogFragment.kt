/*
 * Builds the player setting dialog with its arguments pre-filled: the quality choices, a starting
 * selection and whether the program is live. The parent dialog reads these values under the bundle
 * keys used here.
 */
package jp.co.cyberagent.valencia.ui

import android.os.Bundle
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.dialog.PlayerSettingDialogFragment
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl

class FeaturePlayerSettingDialogFragment : PlayerSettingDialogFragment() {
    companion object {
        fun newInstance(
            choices: Array<String>,
            program: Program?
        ): FeaturePlayerSettingDialogFragment {
            return FeaturePlayerSettingDialogFragment()
                .also { fragment ->
                    val bundle = Bundle()
                    bundle.putStringArray("extra_view_quality_choices", choices)
                    // The initial selection is always the first choice, whatever quality is
                    // currently in use.
                    bundle.putInt("extra_view_quality_chosen_position", 0)
                    // A null program counts as not live, so the flag is true only when
                    // program.isOnAir is true.
                    bundle.putBoolean("extra_program_is_live", program?.isOnAir ?: false)

                    fragment.arguments = bundle
                }
        }
    }

    /**
     * Must be assigned after newInstance and before first use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: DialogLauncherImpl
}
