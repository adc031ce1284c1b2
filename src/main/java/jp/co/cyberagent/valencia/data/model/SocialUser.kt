/*
 * Pairs a social profile with its connect status and, optionally, a linked User, and passes them
 * through Parcels. The nested profile and user are written as Parcelables and read back with their
 * own class loaders, in the same order. The is* properties turn connectStatus into flags.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class SocialUser(
        val connectStatus: String,
        val socialProfile: SocialProfile,
        val user: User?
) : Parcelable {

    /**
     * The profile must be present (`!!`), but a null user is kept as null, as writeParcelable
     * allows.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readParcelable(SocialProfile::class.java.classLoader)!!,
            parcel.readParcelable(User::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(connectStatus)
        parcel.writeParcelable(socialProfile, flags)
        parcel.writeParcelable(user, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Exact, case-sensitive matches; at most one flag is true, and a status outside these four
     * makes all of them false.
     */
    val isNoUser: Boolean
        get() = connectStatus == "nouser"

    val isExist: Boolean
        get() = connectStatus == "exist"

    val isExistAnother: Boolean
        get() = connectStatus == "existAnother"

    val isConnected: Boolean
        get() = connectStatus == "connected"

    companion object CREATOR : Parcelable.Creator<SocialUser> {
        override fun createFromParcel(parcel: Parcel): SocialUser {
            return SocialUser(parcel)
        }

        override fun newArray(size: Int): Array<SocialUser?> {
            return arrayOfNulls(size)
        }
    }
}
