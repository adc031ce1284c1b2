package jp.co.cyberagent.valencia.ui.player.presenter

import jp.co.cyberagent.valencia.data.model.AdRequest
import jp.co.cyberagent.valencia.data.model.AdTime
import kotlin.Pair

object AdTimeFinder {

    /**
     * Null when no position is in range and the interval is absent or not crossed.
     */
    fun findAdTime(request: AdRequest, pair: Pair<Long, Long>): AdTime? {
        return findAdTimeInRange(request, pair)
    }

    // First ad position in [first, second); otherwise the interval if the range crosses one of its boundaries.
    private fun findAdTimeInRange(request: AdRequest, pair: Pair<Long, Long>): AdTime? {
        // Example with interval 30000: range 25000–31000 gives 0 vs 1, so the interval is
        // returned; 31000–35000 gives 1 vs 1, so null.
        return request.positions
                .filter { it.timeToMillis() >= pair.first && it.timeToMillis() < pair.second }
                .firstOrNull()
                ?: request.interval
                        ?.takeIf { pair.first / it.timeToMillis() != pair.second / it.timeToMillis() }
    }
}
