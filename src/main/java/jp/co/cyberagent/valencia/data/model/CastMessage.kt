/*
 * CastMessage is a Parcelable holder for three optional strings: an image URL, a message and a
 * name. writeToParcel and the Parcel constructor use the same field order.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class CastMessage(
    val imageUrl: String?,
    val message: String?,
    val name: String?
) : Parcelable {
    /**
     * Every field is nullable, so absent values pass straight through with no assertions, unlike
     * Bonus.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Write order must match the constructor's read order above.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(message)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CastMessage> {
        override fun createFromParcel(parcel: Parcel): CastMessage {
            return CastMessage(parcel)
        }

        override fun newArray(size: Int): Array<CastMessage?> {
            return arrayOfNulls(size)
        }
    }
}
