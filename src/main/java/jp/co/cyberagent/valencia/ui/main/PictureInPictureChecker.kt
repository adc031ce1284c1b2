/*
 * Reports whether a ScreenMode is picture-in-picture, for places expecting a Kotlin function.
 */
package jp.co.cyberagent.valencia.ui.main

import jp.co.cyberagent.valencia.ui.util.ScreenMode

object PictureInPictureChecker : kotlin.jvm.functions.Function1<ScreenMode, Boolean> {

    override fun invoke(value: ScreenMode): Boolean =
            value.isPictureInPicture
}
