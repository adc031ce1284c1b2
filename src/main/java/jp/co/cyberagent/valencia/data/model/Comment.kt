/*
 * A chat comment with its author, type and timestamp, passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the six fields in the same
 * order.
 */
package jp.co.cyberagent.valencia.data.model

import android.os.Parcel
import android.os.Parcelable

data class Comment(
  var comment: String,
  var displayName: String? = null,
  var id: String,
  var millisecond: Long,
  var type: String,
  var userId: String
) : Parcelable {

  /**
   * The type is compared against fixed strings, so any other value makes both checks false.
   */
  fun isBroadcast() = type == "broadcast"

  fun isUser() = type == "user"

  /**
   * Reads the fields in the order writeToParcel writes them. Only displayName may be null; a null
   * in any other slot throws at its !!.
   */
  constructor(src: Parcel) : this(
    src.readString()!!,
    src.readString(),
    src.readString()!!,
    src.readLong(),
    src.readString()!!,
    src.readString()!!
  )

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeString(comment)
    writeString(displayName)
    writeString(id)
    writeLong(millisecond)
    writeString(type)
    writeString(userId)
  }

  override fun describeContents() = 0

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Comment> = object : Parcelable.Creator<Comment> {
      override fun createFromParcel(source: Parcel): Comment = Comment(source)

      override fun newArray(size: Int): Array<Comment?> = arrayOfNulls(size)
    }
  }
}
