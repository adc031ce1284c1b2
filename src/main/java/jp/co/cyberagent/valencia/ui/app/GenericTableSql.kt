package jp.co.cyberagent.valencia.ui.app

/** The plain program cache table that DispatcherDbHelper and the screen tables name GenericTableSql. */
typealias GenericTableSql = ScreenProgramTable
