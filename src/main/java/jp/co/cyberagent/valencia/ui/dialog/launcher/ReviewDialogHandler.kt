package jp.co.cyberagent.valencia.ui.dialog.launcher

import android.app.Application
import io.reactivex.Flowable
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.mapper.CommentsRepository
import jp.co.cyberagent.valencia.data.mapper.saveVideoQuality
import jp.co.cyberagent.valencia.data.model.Comment
import jp.co.cyberagent.valencia.data.model.SettingsVideoQuality
import jp.co.cyberagent.valencia.ui.app.AppModule
import jp.co.cyberagent.valencia.ui.dialog.event.AlertDialogEvent
import jp.co.cyberagent.valencia.ui.dialog.event.CommentWithTweetDialogEvent
import jp.co.cyberagent.valencia.ui.dialog.event.DialogEvent
import jp.co.cyberagent.valencia.ui.dialog.event.ItemClickEvent
import jp.co.cyberagent.valencia.ui.dialog.event.ReviewDialogEvent
import jp.co.cyberagent.valencia.ui.dialog.event.SingleChoiceDialogPositiveEvent
import jp.co.cyberagent.valencia.util.Optional

/**
 * Reads the results of the dialogs that [DialogLauncherImpl] shows from the shared dialog event
 * stream, one stream per kind of result. The video quality choice and the comment report are
 * carried out here; the other results are handed on to the screens.
 */
class ReviewDialogHandler(
    provider: AppModule,
    private val app: Application,
    private val commentsRepository: CommentsRepository
) : DialogEventSource {

    private val events: Flowable<DialogEvent> = provider.dialogEventSource.events
        .filter { it.isPresent }
        .map { it.value }

    fun alertDialogEvent(): Flowable<Optional<AlertDialogEvent>> =
        events.ofType(AlertDialogEvent::class.java).map { Optional.of(it) }

    fun reviewDialogResult(): Flowable<Optional<ReviewDialogEvent>> =
        events.ofType(ReviewDialogEvent::class.java).map { Optional.of(it) }

    val commentEvents: Flowable<CommentWithTweetDialogEvent>
        get() = events.ofType(CommentWithTweetDialogEvent::class.java)

    override val itemEvents: Flowable<ItemClickEvent>
        get() = events.ofType(ItemClickEvent::class.java)

    /**
     * A positive answer of the video quality chooser stores the chosen quality; its items are in
     * the enum's order.
     */
    fun videoQualityChosenEvents(): Flowable<SettingsVideoQuality> =
        singleChoices("dialog_video_quality")
            .map { SettingsVideoQuality.values()[it.chosenPosition] }
            .doOnNext { app.saveVideoQuality(it) }

    /**
     * A positive answer of the report dialog sends the chosen reason for the comment it carries,
     * and emits the comment once the report is accepted. A failed report emits nothing.
     */
    fun reportComment(): Flowable<Comment> =
        singleChoices("dialog_tag_report_comment")
            .filter { it.extras?.getParcelable<Comment>("key_comment") != null }
            .flatMapMaybe { event ->
                val comment = event.extras!!.getParcelable<Comment>("key_comment")!!
                val reason = app.resources.getStringArray(R.array.player_comment_report_reasons)[event.chosenPosition]
                commentsRepository.postCommentReport(comment.id, reason)
                    .map { comment }
                    .toMaybe()
                    .onErrorComplete()
            }

    private fun singleChoices(tag: String): Flowable<SingleChoiceDialogPositiveEvent> =
        events.ofType(SingleChoiceDialogPositiveEvent::class.java).filter { it.tag == tag }
}
