/*
 * Category holds a category record and moves it through Android Parcels. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor reads them back in that same order, so the
 * two must change together. CREATOR gives Android the reading path.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class Category(
        var code: String,
        var createdAt: String,
        var description: String,
        var id: String,
        var isDisplayedRanking: Boolean = false,
        var nameEn: String,
        var nameJa: String,
        var priority: Int,
        var sortOrder: Int,
        var summary: String,
        var thumbnailUrl: String,
        var updatedAt: String
) : Parcelable {

    /**
     * Fields are read in write order, not declaration order, which is why isDisplayedRanking comes
     * last. Each string is read with !!, so a null where a string was expected throws
     * NullPointerException.
     */
    constructor(src: Parcel) : this(
        code = src.readString()!!,
        createdAt = src.readString()!!,
        description = src.readString()!!,
        id = src.readString()!!,
        nameEn = src.readString()!!,
        nameJa = src.readString()!!,
        priority = src.readInt(),
        sortOrder = src.readInt(),
        summary = src.readString()!!,
        thumbnailUrl = src.readString()!!,
        updatedAt = src.readString()!!,
        isDisplayedRanking = BooleanArray(1).apply { src.readBooleanArray(this) }[0]
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(code)
        writeString(createdAt)
        writeString(description)
        writeString(id)
        writeString(nameEn)
        writeString(nameJa)
        writeInt(priority)
        writeInt(sortOrder)
        writeString(summary)
        writeString(thumbnailUrl)
        writeString(updatedAt)
        // The flag is written as a one-element boolean array: true is written as [true], and the
        // constructor takes element 0 back.
        writeBooleanArray(booleanArrayOf(isDisplayedRanking))
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Category> = object : Parcelable.Creator<Category> {
            override fun createFromParcel(source: Parcel): Category = Category(source)
            override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
        }
    }
}
