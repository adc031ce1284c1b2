package jp.co.cyberagent.valencia.ui.channel

import io.reactivex.functions.BiFunction

// Shifts the pair so it always holds the previous and the current value
internal object PairScanAccumulator : BiFunction<Pair<Float, Float>, Float, Pair<Float, Float>> {
    /**
     * With (1f, 2f) and 3f the result is (2f, 3f), and the older first value is dropped.
     */
    override fun apply(prev: Pair<Float, Float>, current: Float): Pair<Float, Float> = prev.second to current
}
