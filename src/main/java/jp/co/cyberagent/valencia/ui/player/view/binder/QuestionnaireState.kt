package jp.co.cyberagent.valencia.ui.player.view.binder

import android.view.Gravity
import jp.co.cyberagent.valencia.R
/**
 * アンケート回答項目の表示パターン
 */
enum class QuestionnaireState(val backgroundDrawableId: Int?, val backgroundColorId: Int?,
                              val textColorId: Int, val textGravity: Int) {

    /**
     * アンケート回答可能
     */
    INPUT_ENABLE(R.drawable.btn_questionnaire, null, R.color.text_questionnaire, Gravity.CENTER),

    /**
     * アンケート回答不可 (選択されていない項目)
     */
    RESULT_UNSELECTED(null, R.color.black, R.color.text_primary_white,
            Gravity.LEFT),

    /**
     * アンケート回答不可 (選択された項目)
     */
    RESULT_SELECTED(null, R.color.primary, R.color.text_primary_white,
            Gravity.LEFT)

}
