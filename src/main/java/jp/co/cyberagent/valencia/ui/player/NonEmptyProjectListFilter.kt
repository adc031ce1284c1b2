/*
 * Passes only non-empty lists; a list holding just an empty Optional still counts as non-empty.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.data.model.Project
import jp.co.cyberagent.valencia.util.Optional

val NonEmptyProjectListFilter = Predicate<List<Optional<Project>>> { it.isNotEmpty() }
