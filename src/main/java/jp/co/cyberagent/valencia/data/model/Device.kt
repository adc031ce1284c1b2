/*
 * Holds a device name and an expiry string, and can pass between Android components as a
 * Parcelable.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class Device(
        val device: String,
        val expiresAt: String
) : Parcelable {

    /**
     * Exact, case-sensitive match, so "Android" gives false.
     */
    val isAndroid: Boolean
        get() = device == "android"

    /**
     * Reads in the order writeToParcel writes, device then expiresAt. The !! turns a null read
     * into a NullPointerException.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(device)
        parcel.writeString(expiresAt)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Device> = object : Parcelable.Creator<Device> {
            override fun createFromParcel(source: Parcel): Device = Device(source)
            override fun newArray(size: Int): Array<Device?> = arrayOfNulls(size)
        }
    }
}
