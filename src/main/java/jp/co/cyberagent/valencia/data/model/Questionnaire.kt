/*
 * Holds one questionnaire and its choices, and turns it into an Android Parcel and back so it can
 * pass between components. writeToParcel writes the fields in declaration order, and the Parcel
 * constructor reads them back in that same order, so the two must always change together.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class Questionnaire(
    val createdAt: String,
    val endAt: String?,
    val id: String,
    val programId: String,
    val questionText: String,
    val questionnaireChoices: List<QuestionnaireChoice>,
    val chosenChoiceId: String?,
    val startAt: String?,
    val startDisplayingResultAt: String?,
    val updatedAt: String
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Non-null fields use !!, so
     * a null at one of those slots throws.
     */
    constructor(src: Parcel) : this(
        src.readString()!!,
        src.readString(),
        src.readString()!!,
        src.readString()!!,
        src.readString()!!,
        src.createTypedArrayList(QuestionnaireChoice.CREATOR)!!,
        src.readString(),
        src.readString(),
        src.readString(),
        src.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(createdAt)
            writeString(endAt)
            writeString(id)
            writeString(programId)
            writeString(questionText)
            // Each choice is written by QuestionnaireChoice.writeToParcel and rebuilt through its
            // CREATOR.
            writeTypedList(questionnaireChoices)
            writeString(chosenChoiceId)
            writeString(startAt)
            writeString(startDisplayingResultAt)
            writeString(updatedAt)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Questionnaire> = object : Parcelable.Creator<Questionnaire> {
            override fun createFromParcel(source: Parcel): Questionnaire =
                Questionnaire(source)

            override fun newArray(size: Int): Array<Questionnaire?> = arrayOfNulls(size)
        }
    }
}
