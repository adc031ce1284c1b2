/*
 * Holds an access token, refresh token, token type and lifetime, and lets Android pass them
 * between components as a Parcelable. The Parcel constructor and writeToParcel must agree on field
 * order, and CREATOR connects them.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class AccessToken(
    val accessToken: String? = null,
    val expiresIn: Int,
    val refreshToken: String? = null,
    val tokenType: String? = null
) : Parcelable {
    /**
     * Reads fields in writeToParcel's order (string, int, string, string). Reordering either side
     * shifts every later field.
     */
    constructor(src: Parcel) : this(
        accessToken = src.readString(),
        expiresIn = src.readInt(),
        refreshToken = src.readString(),
        tokenType = src.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) =
        dest.run {
            writeString(accessToken)
            writeInt(expiresIn)
            writeString(refreshToken)
            writeString(tokenType)
        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccessToken> = object : Parcelable.Creator<AccessToken> {
            override fun createFromParcel(source: Parcel): AccessToken = AccessToken(source)
            override fun newArray(size: Int): Array<AccessToken?> = arrayOfNulls(size)
        }
    }
}
