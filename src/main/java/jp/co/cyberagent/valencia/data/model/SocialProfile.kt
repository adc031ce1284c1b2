/*
 * Carries a social account's profile (birth year, gender, name, type) across Android Parcels. The
 * secondary constructor and writeToParcel must read and write the four fields in the same order;
 * CREATOR hands parcels to that constructor.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable
import jp.co.cyberagent.valencia.util.extensions.readNullableInt
import jp.co.cyberagent.valencia.util.extensions.writeNullableInt

data class SocialProfile(var birthYear: Int?, var gender: String?, var name: String, var socialType: String) : Parcelable {

    /**
     * Reads in writeToParcel's order; the `!!` reads throw if name or socialType comes back null,
     * so only non-null values may be written.
     */
    constructor(src: Parcel) : this(
            src.readNullableInt(),
            src.readString(),
            src.readString()!!,
            src.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // The nullable helpers let a missing birth year survive the round trip, unlike a plain
            // readInt/writeInt pair.
            writeNullableInt(birthYear)
            writeString(gender)
            writeString(name)
            writeString(socialType)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SocialProfile> = object : Parcelable.Creator<SocialProfile> {
            override fun createFromParcel(source: Parcel): SocialProfile = SocialProfile(source)
            override fun newArray(size: Int): Array<SocialProfile?> = arrayOfNulls(size)
        }
    }
}
