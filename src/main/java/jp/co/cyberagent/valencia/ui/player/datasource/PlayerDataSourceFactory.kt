package jp.co.cyberagent.valencia.ui.player.datasource

import android.content.Context
import com.google.android.exoplayer2.upstream.DataSource

/**
 * The data source factory the player's streams load through: each source comes from the player's upstream
 * factory (HTTP with the app's user agent).
 */
class PlayerDataSourceFactory(
    val context: Context,
    private val upstreamFactory: DataSource.Factory
) : DataSource.Factory {

    override fun createDataSource(): DataSource = upstreamFactory.createDataSource()
}
