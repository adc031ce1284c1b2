/*
 * Packs the three review preference values into one Triple, in argument order, for the
 * combineLatest in shouldShowReview.
 */
package jp.co.cyberagent.valencia.data.mapper

import jp.co.cyberagent.valencia.util.Optional
import jp.co.cyberagent.valencia.util.extensions.to
import org.threeten.bp.ZonedDateTime

object ReviewCombiner : (Optional<ZonedDateTime>, Int, Long) -> Triple<Optional<ZonedDateTime>, Int, Long> {
    override fun invoke(t1: Optional<ZonedDateTime>, t2: Int, t3: Long): Triple<Optional<ZonedDateTime>, Int, Long> = t1 to t2 to t3
}
