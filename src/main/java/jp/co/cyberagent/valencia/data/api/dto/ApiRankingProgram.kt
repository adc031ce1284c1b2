package jp.co.cyberagent.valencia.data.api.dto

/**
 * APIからのレスポンス用に定義されたランキングVOとのマッピング用のクラス。
 */
data class ApiRankingProgram(
        var  id: String?,

        var  date: String?,

        var  viewCount: Int?,

        var  createdAt: String?,

        var  updatedAt: String?,

        var  program: ApiProgram?
)
