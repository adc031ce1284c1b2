/*
 * A user record that Android passes through a Parcel. Only id is required, and every other field
 * may be null. isSocialLogin is derived from socialType. The parcel constructor reads the ten
 * fields in the order that writeToParcel writes them.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The signed-in (or anonymous) user. A user with a social type has connected a social account.
 */
data class User(
        val birthYear: Int?,
        val displayName: String?,
        val emailAddress: String?,
        val followingCount: Int?,
        val gender: String?,
        val id: String,
        val password: String?,
        val socialType: String?,
        val socialUserId: String?,
        val username: String?
) : Parcelable {

    /**
     * Computed on each read rather than stored. Any non-null socialType gives true and null gives
     * false. It is never written to the parcel.
     */
    val isSocialLogin: Boolean
        get() = socialType != null

    /**
     * The nullable Ints go through readValue and writeValue so that a null survives the round
     * trip. Only id is forced non-null with !!.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(birthYear)
        parcel.writeString(displayName)
        parcel.writeString(emailAddress)
        parcel.writeValue(followingCount)
        parcel.writeString(gender)
        parcel.writeString(id)
        parcel.writeString(password)
        parcel.writeString(socialType)
        parcel.writeString(socialUserId)
        parcel.writeString(username)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User = User(parcel)
        override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
    }
}
