package jp.co.cyberagent.valencia.ui.app

/** The channel cache table that DispatcherDbHelper and the screen tables name ChannelTableSql. */
typealias ChannelTableSql = ScreenChannelTable
