/*
 * Holds a mutable reflective reference to the isLowLatencyForbidden Boolean property of Program.
 */
package jp.co.cyberagent.valencia.ui.player

import jp.co.cyberagent.valencia.data.model.Program
import kotlin.reflect.KMutableProperty1

private val LowLatencyForbiddenProperty: KMutableProperty1<Program, Boolean> =
    Program::isLowLatencyForbidden
