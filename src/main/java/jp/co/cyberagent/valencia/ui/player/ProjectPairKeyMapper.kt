/*
 * Builds a first-last id key; an empty side renders as the text null, so an empty first and a last
 * with id 42 give "null-42".
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.util.Optional

val ProjectPairKeyMapper = Function<Pair<Optional<Project>, Optional<Project>>, String> { (first, last) -> "${first.getOrNull()?.id}-${last.getOrNull()?.id}" }
