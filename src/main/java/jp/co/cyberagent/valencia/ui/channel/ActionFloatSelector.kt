/*
 * RxJava BiFunction that drops the lifecycle stage and returns the Float unchanged.
 */
package jp.co.cyberagent.valencia.ui.channel

import io.reactivex.functions.BiFunction
import jp.co.cyberagent.valencia.util.LifecycleStage

internal fun ActionFloatSelector() = BiFunction<LifecycleStage, Float, Float> { any, float -> float }
