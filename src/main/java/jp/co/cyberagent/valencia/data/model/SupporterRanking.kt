/*
 * Pairs a point total with a User and passes both through Parcels. writeToParcel writes the int
 * and then the nested User; the Parcel constructor reads them back in that order, and CREATOR
 * hands parcels to that constructor.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class SupporterRanking(
        val point: Int,
        val user: User
) : Parcelable {

    /**
     * The user must be non-null here; a null written parcelable makes `!!` throw.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readParcelable(User::class.java.classLoader)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(point)
        parcel.writeParcelable(user, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SupporterRanking> {
        override fun createFromParcel(parcel: Parcel): SupporterRanking {
            return SupporterRanking(parcel)
        }

        override fun newArray(size: Int): Array<SupporterRanking?> {
            return arrayOfNulls(size)
        }
    }
}
