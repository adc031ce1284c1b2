/*
 * A Parcelable holder for the integer error code that ProjectActions takes from an API error body,
 * which is written and read back as a single int.
 */
package jp.co.cyberagent.valencia.ui.project.detail

import android.os.Parcel
import android.os.Parcelable

data class ProjectExtra(val code: Int) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(code)
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ProjectExtra> {
        override fun createFromParcel(source: Parcel) = ProjectExtra(source.readInt())
        override fun newArray(size: Int) = arrayOfNulls<ProjectExtra>(size)
    }
}
