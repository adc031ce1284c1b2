/*
 * Reports a program's isArchive flag as a plain Kotlin function value.
 */
package jp.co.cyberagent.valencia.ui.player

import jp.co.cyberagent.valencia.data.model.Program

object ProgramIsArchiveFunction: (Program) -> Boolean {
    override fun invoke(p1: Program): Boolean {
        return p1.isArchive
    }
}
