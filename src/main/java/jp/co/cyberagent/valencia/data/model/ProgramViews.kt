/*
 * Holds a program's viewing state (payment types, stream URLs, counts, schedule times, status and
 * five flags) and moves it between Android components through Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order: strings and ints in declaration order with the flags
 * skipped, then the five flags as one trailing boolean array.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class ProgramViews(
    override var archivePaymentType: String,
    override var archiveStreamUrl: String? = null,
    override var commentCount: Int,
    override var endAt: String? = null,
    override var isArchivePublished: Boolean = false,
    override var isDisabledComment: Boolean = false,
    override var isLiveFreeTrial: Boolean = false,
    override var isPause: Boolean = false,
    override var livePaymentType: String,
    override var liveStreamUrl: String? = null,
    override var paymentStatus: String,
    override var requiredProjectBonus: Bonus? = null,
    override var scheduledEndAt: String? = null,
    override var scheduledStartAt: String? = null,
    override var startAt: String? = null,
    override var status: String,
    override var viewCount: Int,
    override var xStreamUrl: String? = null,
    override var isLowLatencyForbidden: Boolean = false,
    override var announceProjectId: String? = null
) : ProgramViewsInterface, Parcelable {
    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which is how the Android framework
         * finds the creator when it rebuilds this class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ProgramViews> =
            object : Parcelable.Creator<ProgramViews> {
                override fun createFromParcel(source: Parcel): ProgramViews = ProgramViews(source)
                override fun newArray(size: Int) = arrayOfNulls<ProgramViews>(size)
            }
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. The boolean slots get false
     * placeholders and are set afterwards. A null read for any non-null String field throws a
     * NullPointerException through the !! operator.
     */
    constructor(src: Parcel) : this(
        src.readString()!!,
        src.readString(),
        src.readInt(),
        src.readString(),
        false,
        false,
        false,
        false,
        src.readString()!!,
        src.readString(),
        src.readString()!!,
        src.readParcelable<Bonus>(Bonus::class.java.classLoader),
        src.readString(),
        src.readString(),
        src.readString(),
        src.readString()!!,
        src.readInt(),
        src.readString(),
        false,
        src.readString()
    ) {
        // Boolean flags are written last as a single array
        val booleanArray = BooleanArray(5)
        // The array length of 5 must equal the length of the array writeToParcel writes.
        src.readBooleanArray(booleanArray)
        // The indices 0 to 4 follow the order in the booleanArrayOf call in writeToParcel.
        isArchivePublished = booleanArray[0]
        isDisabledComment = booleanArray[1]
        isLiveFreeTrial = booleanArray[2]
        isPause = booleanArray[3]
        isLowLatencyForbidden = booleanArray[4]
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(archivePaymentType)
        dest.writeString(archiveStreamUrl)
        dest.writeInt(commentCount)
        dest.writeString(endAt)
        dest.writeString(livePaymentType)
        dest.writeString(liveStreamUrl)
        dest.writeString(paymentStatus)
        dest.writeParcelable(requiredProjectBonus, flags)
        dest.writeString(scheduledEndAt)
        dest.writeString(scheduledStartAt)
        dest.writeString(startAt)
        dest.writeString(status)
        dest.writeInt(viewCount)
        dest.writeString(xStreamUrl)
        dest.writeString(announceProjectId)
        // The flags are written last so their positions line up with the read in the constructor.
        // Adding a flag means updating this array, the constructor's array size and its index
        // assignments together.
        dest.writeBooleanArray(
            booleanArrayOf(
                isArchivePublished,
                isDisabledComment,
                isLiveFreeTrial,
                isPause,
                isLowLatencyForbidden
            )
        )
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int = 0
}
