package jp.co.cyberagent.valencia.ui.util

import io.reactivex.Observable
import jp.co.cyberagent.valencia.data.model.Channel
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Project

/**
 * プロジェクトやタイムテーブルデータなどを保持しているオブジェクト
 */
interface ContentStore {

    /**
     * プロジェクト一覧を取得します。
     * @return プロジェクトのリストが格納された [Observable]
     */
    fun projects(screenId: String): Observable<List<Project>>

    /**
     * チャンネルの一覧を取得します
     * @param screenId 画面位置
     * @return チャンネルの一覧を格納した [Observable]
     */
    fun channels(screenId: String): Observable<List<Channel>>


    /**
     * 放送中番組の一覧を取得します。
     * @param screenId 画面位置
     * @return プログラムのリストが格納された [Observable]
     */
    fun onairPrograms(screenId: String): Observable<List<Program>>

    /**
     * アーカイブ番組の一覧を取得します。
     * @param screenId 画面位置
     * @return プログラムのリストが格納された [Observable]
     */
    fun archivePrograms(screenId: String): Observable<List<Program>>

    /**
     * 予定番組の一覧を取得します。
     * @param screenId 画面位置
     * @return プログラムのリストが格納された [Observable]
     */
    fun upcomings(screenId: String): Observable<List<Program>>
}
