// Stand-in for AAkira's ExoPlayerManager DataSourceCreatorInterface (com.github.aakira.playermanager), not served: lets the app wrap the player's upstream factory.
package com.github.aakira.playermanager

import android.content.Context
import com.google.android.exoplayer2.upstream.DataSource

interface DataSourceCreatorInterface {
    fun create(context: Context, dataSourceFactory: DataSource.Factory): DataSource.Factory
}
