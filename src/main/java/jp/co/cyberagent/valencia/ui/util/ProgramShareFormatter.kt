/*
 * Builds a program's share message from string resources, filling in its title, start schedule,
 * live status and permalink, and adding its SNS share text when one is set.
 */
package jp.co.cyberagent.valencia.ui.util

import android.content.res.Resources
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.ui.util.date.toDtoForDateTime
import jp.co.cyberagent.valencia.ui.util.date.toZoneOffsetZonedDateTime

fun Program.formatShareText(resources: Resources): String {
    // A non-null snsShareText selects the template that takes one extra trailing argument;
    // otherwise the shorter template is used.
    snsShareText?.let {
        return resources.getString(
            R.string.share_program,
            title,
            scheduleText(this),
            statusText(this, resources),
            permalink,
            it
        )
    }
    return resources.getString(
        R.string.share_program_no_share_text,
        title,
        scheduleText(this),
        statusText(this, resources),
        permalink
    )
}

private fun scheduleText(program: Program): String? {
    // Only upcoming programs get a schedule; others get an empty string, and a missing start time
    // yields null.
    if (!program.isUpcoming) return ""

    return program.scheduledStartAt
        ?.toZoneOffsetZonedDateTime()
        ?.toDtoForDateTime()
        ?.toSimpleDateDayTimeText()
}

private fun statusText(program: Program, resources: Resources): String {
    // Upcoming is checked first, so it wins if both flags are set; neither flag gives an empty
    // status.
    if (program.isUpcoming) return resources.getString(R.string.share_program_status_upcoming)
    if (program.isOnAir) return resources.getString(R.string.share_program_status_live)
    return ""
}
