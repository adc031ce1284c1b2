/*
 * Opens the cheer dialog for the stored project and channel when invoked, posting the work to the
 * UI dispatcher.
 */
package jp.co.cyberagent.valencia.ui.project

import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Project
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

internal class CheerDialogAction(private val consumer: CheerSectionConsumer, private val project: Project, private val channel: Channel) : () -> Unit {
    override fun invoke() {
        launch(UI) {
            // Skips the dialog if the fragment has no activity when the coroutine runs.
            val activity = consumer.fragment.activity ?: return@launch
            consumer.fragment.viewModel.showCheerDialog(activity, project, channel)
        }
    }
}
