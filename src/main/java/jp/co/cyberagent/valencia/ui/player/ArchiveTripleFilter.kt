/*
 * Passes only triples whose Program, the middle element, has isArchive set.
 */
package jp.co.cyberagent.valencia.ui.player

import io.reactivex.functions.Predicate
import jp.co.cyberagent.valencia.data.model.Program

val ArchiveTripleFilter = Predicate<Triple<Long, Program, Long>> { (_, program) -> program.isArchive }
