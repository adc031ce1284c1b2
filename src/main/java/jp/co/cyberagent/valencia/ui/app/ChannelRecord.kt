/*
 * Holds one channel row as JSON; channelId may be null.
 */
package jp.co.cyberagent.valencia.ui.app

class ChannelRecord(val screenId: String, val channelId: String?, val channelJson: String, val _id: Int? = null)
