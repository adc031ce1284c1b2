/*
 * Picks the final Optional from a list; last() throws NoSuchElementException on an empty list.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Function
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.util.Optional

val LastProjectMapper = Function<List<Optional<Project>>, Optional<Project>> { it.last() }
