/*
 * Carries a title, a description and a list of image URLs that Android can pass between components
 * in a Parcel. The parcel constructor reads the fields in the same order that writeToParcel writes
 * them: description, image list, title.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class FreeEntry(
        val description: String?,
        val imageUrls: List<String>,
        val title: String?
) : Parcelable {

    /**
     * The image list must be present in the parcel. If createStringArrayList returns null, the !!
     * throws here.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.createStringArrayList()!!, parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeStringList(imageUrls)
        parcel.writeString(title)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FreeEntry> = object : Parcelable.Creator<FreeEntry> {
            override fun createFromParcel(source: Parcel): FreeEntry = FreeEntry(source)
            override fun newArray(size: Int): Array<FreeEntry?> = arrayOfNulls(size)
        }
    }
}
