/*
 * Holds the error code together with the inputs of a failed cheer (project, coin, point and
 * items), so they travel with the error event and can pass through a Parcel.
 */
package jp.co.cyberagent.valencia.ui.app.cheer

import android.os.Parcel
import android.os.Parcelable
import jp.co.cyberagent.valencia.data.model.CheeredItem
import jp.co.cyberagent.valencia.data.model.Project

data class CheerExtra(
        val code: Int,
        val project: Project,
        val coin: Int,
        val point: Int,
        val cheerItems: List<CheeredItem>
) : Parcelable {

    /**
     * Reads must follow the exact order of writeToParcel below; CheeredItem here is its companion
     * creator, and the !! throws on a null read.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readParcelable(Project::class.java.classLoader)!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.createTypedArrayList(CheeredItem)!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeParcelable(project, flags)
        parcel.writeInt(coin)
        parcel.writeInt(point)
        parcel.writeTypedList(cheerItems)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheerExtra> {
        override fun createFromParcel(parcel: Parcel): CheerExtra {
            return CheerExtra(parcel)
        }

        override fun newArray(size: Int): Array<CheerExtra?> {
            return arrayOfNulls(size)
        }
    }
}
