/*
 * Holds one answer choice of a questionnaire, with its chosen percentage and rate, and is
 * Parcelable so it can be nested inside a Questionnaire's parcel. Both floats are written first,
 * then the five strings, and the Parcel constructor reads them back in that order.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class QuestionnaireChoice(
    val chosenPercentage: Float,
    val chosenRate: Float,
    val createdAt: String,
    val id: String,
    val questionnaireId: String,
    val text: String,
    val updatedAt: String
) : Parcelable {
    /**
     * All five strings are non-null, so a null read from the parcel fails at the !! assertion.
     */
    constructor(src: Parcel) : this(
        src.readFloat(),
        src.readFloat(),
        src.readString()!!,
        src.readString()!!,
        src.readString()!!,
        src.readString()!!,
        src.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeFloat(chosenPercentage)
            writeFloat(chosenRate)
            writeString(createdAt)
            writeString(id)
            writeString(questionnaireId)
            writeString(text)
            writeString(updatedAt)
        }
    }

    companion object {

        /**
         * Exposed as a static field so Android can find the CREATOR.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionnaireChoice> =
            object : Parcelable.Creator<QuestionnaireChoice> {
                override fun createFromParcel(source: Parcel): QuestionnaireChoice =
                    QuestionnaireChoice(source)

                override fun newArray(size: Int): Array<QuestionnaireChoice?> = arrayOfNulls(size)
            }
    }
}
