/*
 * Holds an expiring password together with its user id and moves it through an Android Parcel. The
 * Parcel constructor must read the fields in the same order that writeToParcel writes them.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class OnetimePassword(
    val expireSec: Int,
    val password: String,
    val userId: String
) : Parcelable {
    /**
     * Reads an int and then two strings. If either string was written as null, the !! throws
     * NullPointerException.
     */
    constructor(src: Parcel) : this(
        expireSec = src.readInt(),
        password = src.readString()!!,
        userId = src.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(expireSec)
        writeString(password)
        writeString(userId)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnetimePassword> = object : Parcelable.Creator<OnetimePassword> {
            override fun createFromParcel(source: Parcel): OnetimePassword = OnetimePassword(source)
            override fun newArray(size: Int): Array<OnetimePassword?> = arrayOfNulls(size)
        }
    }
}
