/*
 * Pairs a channel with its devices and parcels both for passing between Android components.
 * androidDevice picks out the device flagged as Android.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class PurchaseChannel(
    val channel: Channel,
    val devices: List<Device>
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readParcelable(Channel::class.java.classLoader)!!,
        source.createTypedArrayList(Device.CREATOR)!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(channel, 0)
        writeTypedList(devices)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseChannel> =
            object : Parcelable.Creator<PurchaseChannel> {
                override fun createFromParcel(source: Parcel): PurchaseChannel =
                    PurchaseChannel(source)

                override fun newArray(size: Int): Array<PurchaseChannel?> = arrayOfNulls(size)
            }
    }

    /**
     * Returns the first device whose isAndroid is true. Returns null when the list is empty or no
     * device matches. If two devices match, only the earlier one is returned.
     */
    fun androidDevice(): Device? {
        devices.forEach { device ->
            if (device.isAndroid) {
                return device
            }
        }

        return null
    }
}
