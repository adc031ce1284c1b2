package jp.co.cyberagent.valencia.ui.util

import jp.co.cyberagent.valencia.data.model.Channel

/**
 * プロジェクトやタイムテーブルの取得をリクエストするアクションを定義します。
 */
interface ContentAction {

    /**
     * プロジェクト一覧の取得をリクエストします。
     * @param requestQuery 検索クエリ
     * @param requestTag タグ
     */
    fun requestProjects(
            screenId: String,
            requestQuery: String? = null,
            requestTag: String? = null
    )


    /**
     * プロジェクト一覧の次のページを取得をリクエストします。
     * @param requestQuery 検索クエリ
     * @param requestTag タグ
     */
    fun loadNextProjects(
            screenId: String,
            requestQuery: String? = null,
            requestTag: String? = null,
            offset: Int)

    /**
     * 放送中番組一覧の取得をリクエストします。
     * @param requestQuery 検索クエリ
     * @param requestTag タグ
     * @param requestChannel チャンネル
     */
    fun requestOnairPrograms(
            screenId: String,
            requestQuery: String? = null,
            requestTag: String? = null,
            requestChannel: Channel? = null
    )

    /**
     * 放送中番組一覧の次のページを取得をリクエストします。
     * @param requestQuery 検索クエリ
     * @param requestTag タグ
     * @param requestChannel チャンネル
     * @param offset 次のページ部分のoffset
     */
    fun loadNextOnairPrograms(
            screenId: String,
            requestQuery: String?,
            requestTag: String?,
            requestChannel: Channel?,
            offset: Int
    )

    /**
     * 予定番組一覧の取得をリクエストします。
     * @param requestQuery 検索クエリ
     * @param requestTag タグ
     * @param requestChannel チャンネル
     */
    fun requestUpcomings(
            screenId: String,
            requestQuery: String? = null,
            requestTag: String? = null,
            requestChannel: Channel? = null
    )

    /**
     * 予定番組一覧の次のページを取得をリクエストします。
     * @param requestQuery 検索クエリ
     * @param requestTag タグ
     * @param requestChannel チャンネル
     * @param offset 次のページ部分のoffset
     */
    fun loadNextUpcomings(
            screenId: String,
            requestQuery: String?,
            requestTag: String?,
            requestChannel: Channel?,
            offset: Int
    )

    /**
     * アーカイブ番組一覧の取得をリクエストします。
     * @param requestQuery 検索クエリ
     * @param requestTag タグ
     * @param requestChannel チャンネル
     */
    fun requestArchivePrograms(
            screenId: String,
            requestQuery: String? = null,
            requestTag: String? = null,
            requestChannel: Channel? = null
    )

    /**
     * アーカイブ番組一覧の次のページを取得をリクエストします。
     * @param requestQuery 検索クエリ
     * @param requestTag タグ
     * @param requestChannel チャンネル
     * @param offset 次のページ部分のoffset
     */
    fun loadNextArchivePrograms(
            screenId: String,
            requestQuery: String?,
            requestTag: String?,
            requestChannel: Channel?,
            offset: Int
    )

    /**
     * チャンネル一覧の取得をリクエストします。
     * @param requestQuery 検索クエリ
     * @param requestTag タグ
     * @param requestChannel チャンネル
     */
    fun requestChannels(
            screenId: String,
            requestQuery: String? = null,
            requestTag: String? = null,
            requestChannel: Channel? = null
    )

    /**
     * チャンネル一覧の次のページを取得をリクエストします。
     * @param requestQuery 検索クエリ
     * @param requestTag タグ
     * @param requestChannel チャンネル
     * @param offset 次のページ部分のoffset
     */
    fun loadNextChannel(
            screenId: String,
            requestQuery: String? = null,
            requestTag: String? = null,
            requestChannel: Channel? = null,
            offset: Int
    )
}
