/*
 * Supplies the data-source factory for in-feed playback: create() wraps the library's
 * DataSource.Factory in a PlayerDataSourceFactory, and InfeedPlayerPresenter passes this provider
 * when it builds an HLS source URL.
 */
package jp.co.cyberagent.valencia.ui.infeed.di

import android.content.Context
import com.github.aakira.playermanager.DataSourceCreatorInterface
import com.google.android.exoplayer2.upstream.DataSource
import jp.co.cyberagent.valencia.ui.player.datasource.PlayerDataSourceFactory

class PlayerFactoryProvider : DataSourceCreatorInterface {

    /**
     * Delegates to createPlayerFactory, so both methods return the same wrapper.
     */
    override fun create(context: Context, dataSourceFactory: DataSource.Factory): DataSource.Factory {
        return createPlayerFactory(context, dataSourceFactory)
    }

    /**
     * Same result as create(), but with the narrower PlayerDataSourceFactory type.
     */
    fun createPlayerFactory(context: Context, dataSourceFactory: DataSource.Factory): PlayerDataSourceFactory {
        return PlayerDataSourceFactory(context, dataSourceFactory)
    }
}
