/*
 * Holds a social login token and its type, and passes it through Parcels. writeToParcel writes the
 * three strings in the same order that the Parcel constructor reads them. The is* properties
 * classify the token by exact string match on socialType.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class SocialToken(
        val accessToken: String,
        val accessTokenSecret: String? = null,
        val socialType: String
) : Parcelable {

    /**
     * Only accessTokenSecret may be null; a null accessToken or socialType read here throws
     * through `!!`.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessToken)
        parcel.writeString(accessTokenSecret)
        parcel.writeString(socialType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR is exposed as the static CREATOR field that Android's Parcel
     * lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<SocialToken> {
        override fun createFromParcel(parcel: Parcel): SocialToken {
            return SocialToken(parcel)
        }

        override fun newArray(size: Int): Array<SocialToken?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Matches are case-sensitive, so "Twitter" or an unknown type makes every is* flag false.
     */
    val isTwitter: Boolean
        get() = "twitter" == socialType

    val isFacebook: Boolean
        get() = "facebook" == socialType

    val isGoogle: Boolean
        get() = "google" == socialType

    val isAmeba: Boolean
        get() = "ameba" == socialType
}
