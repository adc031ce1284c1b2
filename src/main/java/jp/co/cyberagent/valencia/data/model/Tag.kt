/*
 * Holds four string fields (createdAt, id, name, updatedAt) and makes them parcelable.
 * writeToParcel writes the fields in a fixed order, and CREATOR rebuilds a Tag through the Parcel
 * constructor.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class Tag(
        var createdAt: String,
        var id: String,
        var name: String,
        var updatedAt: String) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Tag> = object : Parcelable.Creator<Tag> {
            override fun createFromParcel(source: Parcel): Tag = Tag(source)
            override fun newArray(size: Int): Array<Tag?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads the strings in the same order writeToParcel writes them. If any slot reads back null,
     * !! throws a NullPointerException.
     */
    constructor(src: Parcel) : this(
            src.readString()!!,
            src.readString()!!,
            src.readString()!!,
            src.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(createdAt)
            writeString(id)
            writeString(name)
            writeString(updatedAt)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
